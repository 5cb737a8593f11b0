package unnamed;

import android.view.View;

import com.alvebex.park.extension.update.CustomActivity;

/**
 * Declines installing: a forced update closes the app, an optional one only this screen.
 */
public class CancelInstallClickListener implements View.OnClickListener {

    public final CustomActivity activity;

    public CancelInstallClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        if (activity.downloadInfo.isForceUpdateFlag()) {
            AppBaseActivity.finishAllReal();
        }
    }
}
