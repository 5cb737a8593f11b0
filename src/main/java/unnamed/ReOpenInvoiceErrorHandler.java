/*
 * Error callback that forwards the ApiError to the ReOpenInvoiceFragment it was built with,
 * holding that fragment for as long as it lives.
 */
package unnamed;

import com.alvebex.park.fragment.invoice.ReOpenInvoiceFragment;

public final class ReOpenInvoiceErrorHandler implements ErrorAwareConsumer {
    public final ReOpenInvoiceFragment fragment;

    public ReOpenInvoiceErrorHandler(ReOpenInvoiceFragment reOpenInvoiceFragment) {
        this.fragment = reOpenInvoiceFragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.onAddError(apiError);
    }
}
