/*
 * Forwards each ApiError it receives to SpaceMapFragment.onRequestMarkersFailed, binding this
 * error handler to one fragment.
 */
package unnamed;

import com.alvebex.park.fragment.SpaceMapFragment;

public final class SpaceMapErrorConsumer implements ErrorAwareConsumer {
    public final SpaceMapFragment fragment;

    public SpaceMapErrorConsumer(SpaceMapFragment spaceMapFragment) {
        fragment = spaceMapFragment;
    }

    @Override
    public final void onError(ApiError apiException) {
        fragment.onRequestMarkersFailed(apiException);
    }
}
