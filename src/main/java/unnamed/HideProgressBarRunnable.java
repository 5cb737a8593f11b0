package unnamed;

import android.view.View;
import android.widget.ProgressBar;

public final class HideProgressBarRunnable implements Runnable {
    public final ProgressBar progressBar;

    @Override
    public final void run() {
        if (progressBar != null) {
            // A null bar is skipped, so this can run without one.
            progressBar.setVisibility(View.GONE);
        }
    }

    public HideProgressBarRunnable(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
