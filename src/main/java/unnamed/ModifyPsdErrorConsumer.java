/*
 * Forwards request errors, already wrapped as ApiError by ErrorAwareConsumer, to the
 * onRequestError handler of the fragment it was built with.
 */
package unnamed;

import com.alvebex.park.fragment.ModifyPsdFragment;

public final class ModifyPsdErrorConsumer implements ErrorAwareConsumer {
    public final ModifyPsdFragment modifyPsdFragment;

    public ModifyPsdErrorConsumer(ModifyPsdFragment modifyPsdFragment) {
        this.modifyPsdFragment = modifyPsdFragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.modifyPsdFragment.onRequestError(apiError);
    }
}
