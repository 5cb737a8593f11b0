/*
 * Forwards request errors, wrapped as ApiError, to the payment result fragment's
 * onBoughtDetailError handler.
 */
package unnamed;

import com.alvebex.park.fragment.PayResultFragment;

public final class PayResultErrorConsumer implements ErrorAwareConsumer {
    public final PayResultFragment payResultFragment;

    public PayResultErrorConsumer(PayResultFragment payResultFragment) {
        this.payResultFragment = payResultFragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.payResultFragment.onBoughtDetailError(apiError);
    }
}
