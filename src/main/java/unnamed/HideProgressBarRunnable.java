package unnamed;

import android.os.Handler;
import android.widget.ProgressBar;

public final class HideProgressBarRunnable implements Runnable {
    public final ProgressBar progressBar;

    @Override
    public final void run() {
        ProgressBar progressBar = this.progressBar;
        Handler handler = ToastUtils2.handler;
        if (progressBar != null) {
            // 8 is View.GONE. A null bar is skipped, so this can run without one.
            progressBar.setVisibility(8);
        }
    }

    public HideProgressBarRunnable(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
