/*
 * Stateless shared handler that logs a failed reservation-cancel request under a fixed message.
 */
package unnamed;

public final class ReservationCancelErrorHandler implements ErrorAwareConsumer {
    public static final ReservationCancelErrorHandler INSTANCE = new ReservationCancelErrorHandler();

    @Override
    public final void onError(ApiError error) {
        CommonUtil.logError(error, "ReservationManager.tryRequestCancelReservation error");
    }
}
