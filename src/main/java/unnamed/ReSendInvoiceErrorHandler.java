/*
 * Forwards a failed request's ApiError to the owning ReSendInvoiceFragment through
 * onRequestFailed, holding that fragment for the handler's lifetime.
 */
package unnamed;

import com.alvebex.park.fragment.invoice.ReSendInvoiceFragment;

/**
 * error handle
 */
public final class ReSendInvoiceErrorHandler implements ErrorAwareConsumer {

    public final ReSendInvoiceFragment fragment;

    public ReSendInvoiceErrorHandler(ReSendInvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.onRequestFailed(apiError);
    }
}
