/*
 * Stateless shared error callback for the share-sum request of the share list screen; it logs the
 * throwable under a fixed tag.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.share.MyShareListFragment;

public final class ShareListErrorHandler implements ErrorAwareConsumer {
    public static final ShareListErrorHandler INSTANCE = new ShareListErrorHandler();

    @Override
    public final void onError(ApiError apiError) {
        int i = MyShareListFragment.DEFAULT_TAB;
        Log.e("MyShareListFragment.tryRequestMyShareSum error", apiError.getThrowable());
    }
}
