/*
 * Forwards request failures to a CloseAccountFragment2. Both accept overloads delegate to
 * ErrorConsumerHelper with this handler, and onError passes the ApiError to the fragment's
 * onCloseAccountError.
 */
package unnamed;

import com.alvebex.park.fragment.CloseAccountFragment2;

public final class CloseAccountErrorHandler implements ErrorAwareConsumer {
    /**
     * Keeps a strong reference to the fragment for as long as this handler is held.
     */
    public final CloseAccountFragment2 fragment;

    public CloseAccountErrorHandler(CloseAccountFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        ErrorConsumerHelper.accept(this, o);
    }

    @Override
    public void accept(Throwable e) {
        ErrorConsumerHelper.accept(this, e);
    }

    @Override
    public final void onError(ApiError error) {
        fragment.onCloseAccountError(error);
    }
}
