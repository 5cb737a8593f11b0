package unnamed;

import com.alvebex.park.fragment.CloseAccountFragment2;

/**
 * Sends close-account request failures to the fragment. Both accept overloads delegate to the
 * shared defaults.
 */
public final class CloseAccountErrorHandler implements ErrorConsumer {
    public final CloseAccountFragment2 fragment;

    public CloseAccountErrorHandler(CloseAccountFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        ErrorConsumerDefaults.$default$accept(this, o);
    }

    @Override
    public void accept(Throwable e) {
        ErrorConsumerDefaults.$default$accept(this, e);
    }

    @Override
    public final void onError(RequestError error) {
        // This is the only step that reaches the fragment.
        fragment.onCloseAccountError(error);
    }
}
