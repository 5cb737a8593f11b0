/*
 * Passes each ApiError it receives unchanged to the given InvoiceDetailFragment's onRequestError,
 * leaving all reporting to the fragment.
 */
package unnamed;

import com.alvebex.park.fragment.invoice.InvoiceDetailFragment;

public final class InvoiceDetailErrorHandler implements ErrorAwareConsumer {
    public final InvoiceDetailFragment fragment;

    public InvoiceDetailErrorHandler(InvoiceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        fragment.onRequestError(apiError);
    }
}
