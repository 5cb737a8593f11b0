/*
 * Recovers from a failed share-space list request by loading the locally stored share spaces into
 * the fragment's adapter. It then calls the fragment's dismiss and logs the error's throwable
 * under a fixed tag.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.share.ShareSpaceListFragment;
import com.alvebex.park.manager.ShareManager;

public final class ShareSpaceErrorHandler implements ErrorAwareConsumer {
    public final ShareSpaceListFragment fragment;

    @Override
    public final void onError(ApiError apiError) {
        // Fall back to the locally stored share spaces
        fragment.adapter.load(ShareManager.getInstance().loadAllShareSpace());
        fragment.dismiss();
        Log.e("ShareManager.tryRequestShareSpaceList error", apiError.getThrowable());
    }

    public ShareSpaceErrorHandler(ShareSpaceListFragment fragment) {
        this.fragment = fragment;
    }
}
