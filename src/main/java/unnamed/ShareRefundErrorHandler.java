/*
 * Forwards a failed request's ApiError to the owning MyShareRefundFragment through onRequestError,
 * holding that fragment for the handler's lifetime.
 */
package unnamed;

import com.alvebex.park.fragment.share.MyShareRefundFragment;

/**
 * error handle
 */
public final class ShareRefundErrorHandler implements ErrorAwareConsumer {

    public final MyShareRefundFragment fragment;

    public ShareRefundErrorHandler(MyShareRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.onRequestError(apiError);
    }
}
