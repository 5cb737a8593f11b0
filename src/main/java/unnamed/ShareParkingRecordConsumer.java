/*
 * Handles the reply to a parking record list request for one share. On code 200 it parses data
 * into ShareParkRecord entities, gives each one parkingId as its id, swaps them into the local
 * database and posts a success event. Other codes that are not logout codes post a failure event
 * with the reply's message. Both events carry from, so the screen that asked can pick out its own
 * reply.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.entity.ShareParkRecord;
import com.alvebex.park.entity.ShareParkRecordDao;
import com.alvebex.park.manager.ShareManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the stored parking records of one share (parkingId) with the records in data.
 */
public final class ShareParkingRecordConsumer implements Consumer<String> {
    public final ShareManager manager;
    public final String parkingId;
    public final String from;

    public ShareParkingRecordConsumer(ShareManager manager, String parkingId, String from) {
        this.manager = manager;
        this.parkingId = parkingId;
        this.from = from;
    }

    @Override
    public final void accept(String body) throws JSONException {
        Log.d("ShareManager.tryRequestShareParkingRecordList body:" + body);
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            List<ShareParkRecord> list = JsonUtils.parseListData(json.optString("data"), ShareParkRecord.class);
            for (ShareParkRecord record : list) {
                // Every record in the reply gets the same parkingId as its id.
                record.setId(parkingId);
            }
            ShareParkRecordDao dao = AppDataManager.getInstance().getDaoSession().getShareParkRecordDao();
            // The rows already stored for this share are deleted before the insert, so records
            // missing from the new reply disappear. The delete and the insert run as two separate
            // transactions.
            dao.deleteInTx(manager.loadShareParkRecord(parkingId));
            dao.insertOrReplaceInTx(list);
            // Posted only after both database writes, so a subscriber that reloads on success
            // reads the new rows.
            EventBus.getDefault().post(ShareParkingRecordEvent.success().setFrom(from));
        } else {
            EventBus.getDefault().post(ShareParkingRecordEvent.fail(json.optString("message")).setFrom(from));
        }
    }
}
