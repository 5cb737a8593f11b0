/*
 * Click handler that cancels the held activity's task and then finishes that activity; cancelTask
 * is always called before finish.
 */
package unnamed;

import android.view.View;

import com.alvebex.park.extension.update.CustomActivity;

public class CancelTaskClickListener implements View.OnClickListener {

    public final CustomActivity activity;

    public CancelTaskClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelTask();
        activity.finish();
    }
}
