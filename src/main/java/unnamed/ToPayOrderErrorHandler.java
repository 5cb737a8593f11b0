/*
 * Adapts the fragment's onRequestError to the ErrorAwareConsumer interface, so each ApiError given
 * to onError passes to the fragment as is.
 */
package unnamed;

import com.alvebex.park.fragment.invoice.MyToPayOrderFragment;

public final class ToPayOrderErrorHandler implements ErrorAwareConsumer {
    public final MyToPayOrderFragment fragment;

    public ToPayOrderErrorHandler(MyToPayOrderFragment myToPayOrderFragment) {
        this.fragment = myToPayOrderFragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.onRequestError(apiError);
    }
}
