/*
 * Passes an API error from the refund detail request straight to the BoughtShareRefundFragment's
 * onDetailError, with no other handling here.
 */
package unnamed;

import com.alvebex.park.fragment.share.BoughtShareRefundFragment;

public final class RefundDetailErrorConsumer implements ErrorAwareConsumer {
    public final BoughtShareRefundFragment fragment;

    public RefundDetailErrorConsumer(BoughtShareRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError e) {
        fragment.onDetailError(e);
    }
}
