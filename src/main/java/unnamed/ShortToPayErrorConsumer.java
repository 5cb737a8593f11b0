/*
 * Forwards request errors, wrapped as ApiError by ErrorAwareConsumer's accept, to the
 * onRequestFailed handler of the short-to-pay order fragment it holds.
 */
package unnamed;

import com.alvebex.park.fragment.invoice.ShortToPayOrderFragment;

public final class ShortToPayErrorConsumer implements ErrorAwareConsumer {
    public final ShortToPayOrderFragment shortToPayFragment;

    public ShortToPayErrorConsumer(ShortToPayOrderFragment shortToPayFragment) {
        this.shortToPayFragment = shortToPayFragment;
    }

    @Override
    public final void onError(ApiError error) {
        shortToPayFragment.onRequestFailed(error);
    }
}
