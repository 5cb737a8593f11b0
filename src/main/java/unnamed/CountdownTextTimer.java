/*
 * Drives a countdown label on a text view. While ticking, the view is not clickable and shows an
 * optional prefix plus the whole seconds left. On finish it is clickable again and shows the
 * finish text. Colors are set through the setters before start. A value of 0 means the default
 * color, or for backgrounds, leaving the background unchanged.
 */
package unnamed;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.alvebex.core.CoreApp;
import com.alvebex.park.tj.R;

public class CountdownTextTimer extends CountDownTimer {
    public TextView textView;

    public String tickPrefix;
    public String finishText;

    /**
     * Color resource ids, not color values; each is resolved through the app resources when
     * applied.
     */
    public int tickColor;
    public int finishColor;

    public int tickBackgroundColor;
    public int finishBackgroundColor;

    public CountdownTextTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setClickable(true);

        textView.setText(TextUtils.isEmpty(finishText) ? "重新获取" : finishText);
        textView.setTextColor(CoreApp.getInstance().getResources().getColor(finishColor == 0 ? R.color.mine_head : finishColor));

        if (finishBackgroundColor != 0) {
            textView.setBackgroundColor(CoreApp.getInstance().getResources().getColor(finishBackgroundColor));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Turning clicks off while ticking keeps the user from repeating the action until onFinish
        // turns them back on.
        textView.setClickable(false);

        // Seconds are truncated, so 5999 ms left shows 5 seconds after the prefix.
        textView.setText((TextUtils.isEmpty(tickPrefix) ? "" : tickPrefix) + millisUntilFinished / 1000 + "秒");
        textView.setTextColor(CoreApp.getInstance().getResources().getColor(tickColor == 0 ? R.color.black_40 : tickColor));

        if (tickBackgroundColor != 0) {
            textView.setBackgroundColor(CoreApp.getInstance().getResources().getColor(tickBackgroundColor));
        }
    }

    public void setFinish(String finish) {
        this.finishText = finish;
    }

    public void setFinishBackgroundColor(int finishBackgroundColor) {
        this.finishBackgroundColor = finishBackgroundColor;
    }

    public void setFinishColor(int finishColor) {
        this.finishColor = finishColor;
    }

    public void setTick(String tickText) {
        this.tickPrefix = tickText;
    }

    public void setTickBackgroundColor(int tickBackgroundColor) {
        this.tickBackgroundColor = tickBackgroundColor;
    }

    public void setTickColor(int tickColor) {
        this.tickColor = tickColor;
    }
}
