/*
 * Reacts to the update library's MD5 check of a downloaded package. A mismatch logs both checksums
 * and shows a short toast on the top activity asking the user to check that the package is
 * complete. A passing check does nothing.
 */
package unnamed;

import com.cretin.www.cretinautoupdatelibrary.interfaces.MD5CheckListener;
import com.alvebex.core.Log;
import com.alvebex.park.manager.UpdateManager;

public class UpdateMd5Listener implements MD5CheckListener {

    public UpdateMd5Listener(UpdateManager manager) {
    }

    @Override
    public void fileMd5CheckFail(String originMD5, String localMD5) {
        Log.e("UpdateManager.fileMd5CheckFail error originMD5:" + originMD5 + "  localMD5：" + localMD5);
        ToastUtils.showShort(AppBaseActivity.getTopActivity(), "安装失败，请检查安装包是否完整");
    }

    @Override
    public void fileMd5CheckSuccess() {

    }
}
