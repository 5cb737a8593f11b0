/*
 * Implements the error side of ErrorAwareConsumer for the add-invoice screen by forwarding each
 * ApiError unchanged to the fragment's showRequestError, with no logging or toast of its own.
 */
package unnamed;

import com.alvebex.park.fragment.invoice.AddInvoiceFragment;

/**
 * Passes request errors to the fragment to display.
 */
public final class AddInvoiceErrorHandler implements ErrorAwareConsumer {

    public final AddInvoiceFragment fragment;

    public AddInvoiceErrorHandler(AddInvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.showRequestError(apiError);
    }
}
