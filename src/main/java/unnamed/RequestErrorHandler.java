/*
 * Passes an API error straight to the InvoiceCheckDetailFragment's onRequestError, leaving all of
 * the handling to that fragment.
 */
package unnamed;

import com.alvebex.park.fragment.invoice.InvoiceCheckDetailFragment;

public final class RequestErrorHandler implements ErrorAwareConsumer {
    public final InvoiceCheckDetailFragment fragment;

    public RequestErrorHandler(InvoiceCheckDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError error) {
        fragment.onRequestError(error);
    }
}
