/*
 * Passes each ApiError unchanged to the given AddShareFragment1's onRequestFailed, which does all
 * the handling for the failure.
 */
package unnamed;

import com.alvebex.park.fragment.share.AddShareFragment1;

public final class RequestFailedConsumer implements ErrorAwareConsumer {
    public final AddShareFragment1 fragment;

    public RequestFailedConsumer(AddShareFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError error) {
        fragment.onRequestFailed(error);
    }
}
