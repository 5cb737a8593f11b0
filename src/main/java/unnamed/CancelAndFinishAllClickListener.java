/*
 * Click handler that, on each click, cancels the held activity's task, finishes that activity and
 * then calls AppBaseActivity.finishAllReal, in that order.
 */
package unnamed;

import android.view.View;

import com.alvebex.park.extension.update.CustomActivity;

public class CancelAndFinishAllClickListener implements View.OnClickListener {

    public final CustomActivity activity;

    public CancelAndFinishAllClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelTask();
        activity.finish();
        AppBaseActivity.finishAllReal();
    }
}
