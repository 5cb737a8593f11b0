/*
 * Processes an app-update check response. It logs the body and posts a SimpleEvent before parsing.
 * On a 200 code it records the check time, then either clears stored update data or configures
 * AppUpdateUtils and starts the update with a DownloadInfo built from the response. Logout codes
 * post a logout event, and other codes toast the server message. The manager's silence flag
 * suppresses both the up-to-date toast and the error toast.
 */
package unnamed;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.alvebex.core.Log;
import com.alvebex.park.manager.UpdateManager;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateCheckConsumer implements Consumer {
    public final UpdateManager manager;

    public UpdateCheckConsumer(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object it) throws JSONException {
        String body = (String) it;
        Log.d("UpdateManager.doCheckUpdate body:" + body);
        // Posted before parsing, so listeners receive it even when the body is malformed and
        // JSONException is thrown.
        EventBus.getDefault().post(new SimpleEvent());
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            // lastCheckTime is static and set only on a 200 reply, so failed checks leave the
            // previous time in place.
            UpdateManager.lastCheckTime = System.currentTimeMillis();
            JSONObject data = json.optJSONObject("data");
            // A missing or non-object data field is treated as up to date, and clearAllData drops
            // any update data the library kept.
            if (data == null) {
                AppUpdateUtils.getInstance().clearAllData();
                if (!manager.silence) {
                    ToastUtils.showShort(AppBaseActivity.getTopActivity(), "您的应用为最新版本");
                }
            } else {
                int forceType = data.optInt("forceType");
                String packageUrl = data.optString("packageUrl");
                // packageUrl goes through AppConfig.getPackageDownloadUrl first. Missing fields
                // fall back to 0 or an empty string through optInt and optString, and fileMd5 is
                // upper-cased before it is stored.
                DownloadInfo info = new DownloadInfo().setApkUrl(AppConfig.getPackageDownloadUrl(packageUrl))
                        .setFileSize(data.optInt("size")).setProdVersionCode(data.optInt("versionCode"))
                        .setProdVersionName(data.optString("version")).setForceUpdateFlag(forceType)
                        .setUpdateLog(data.optString("description"))
                        .setMd5Check(data.optString("fileMd5").toUpperCase());
                // These settings go on the shared AppUpdateUtils config before checkUpdate so they
                // apply to this check. Among them, MD5 checking is turned on and background
                // auto-download is turned off.
                AppUpdateUtils.getInstance().getUpdateConfig().setUiThemeType(399);
                AppUpdateUtils.getInstance().getUpdateConfig().setNeedFileMD5Check(true);
                AppUpdateUtils.getInstance().getUpdateConfig().setDataSourceType(10);
                AppUpdateUtils.getInstance().getUpdateConfig().setAutoDownloadBackground(false);
                AppUpdateUtils.getInstance().getUpdateConfig().setShowNotification(true);
                // Every successful check with data registers a new UpdateMd5Listener bound to this
                // manager before checkUpdate is called.
                AppUpdateUtils.getInstance().addMd5CheckListener(new UpdateMd5Listener(manager)).checkUpdate(info);
            }
        } else if (!manager.silence) {
            ToastUtils.showShort(AppBaseActivity.getTopActivity(), json.optString("message"));
        }
    }
}
