package unnamed;

import android.view.View;

import com.alvebex.park.extension.update.CustomActivity;

/**
 * Installs the package once downloaded; otherwise (first time, failed or failed MD5) downloads it.
 */
public class UpdateClickListener implements View.OnClickListener {

    public final CustomActivity activity;

    public UpdateClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.downloaded) {
            activity.install(activity.localPath);
        } else {
            activity.download();
        }
    }
}
