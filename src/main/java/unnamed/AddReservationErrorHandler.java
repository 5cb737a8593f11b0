/*
 * Forwards each API error it receives to the add-reservation fragment's onAddError, so the
 * fragment decides how to show the failure.
 */
package unnamed;

import com.alvebex.park.fragment.AddReservationFragment;

public final class AddReservationErrorHandler implements ErrorAwareConsumer {
    public final AddReservationFragment fragment;

    public AddReservationErrorHandler(AddReservationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError error) {
        fragment.onAddError(error);
    }
}
