package unnamed;

import com.alvebex.park.fragment.invoice.AddInvoiceFragment;

/**
 * Passes request errors to the fragment to display. Both accept overloads go to the shared
 * defaults.
 */
public final class AddInvoiceErrorHandler implements ErrorAwareConsumer {

    public final AddInvoiceFragment fragment;

    public AddInvoiceErrorHandler(AddInvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        ErrorAwareConsumerDefaults.$default$accept(this, o);
    }

    @Override
    public void accept(Throwable e) {
        ErrorAwareConsumerDefaults.$default$accept(this, e);
    }

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.showRequestError(apiError);
    }
}
