/*
 * Forwards each ApiError it receives to BoughtShareDetailFragment.onRequestDetailError, letting
 * that fragment handle failed detail requests.
 */
package unnamed;

import com.alvebex.park.fragment.share.BoughtShareDetailFragment;

public final class BoughtShareDetailErrorConsumer implements ErrorAwareConsumer {
    public final BoughtShareDetailFragment fragment;

    public BoughtShareDetailErrorConsumer(BoughtShareDetailFragment boughtShareDetailFragment) {
        fragment = boughtShareDetailFragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        fragment.onRequestDetailError(apiError);
    }
}
