/*
 * Stateless error handler that only logs request failures under a fixed tag. The shared INSTANCE
 * avoids creating one handler per request.
 */
package unnamed;

public final class SpaceDetailErrorHandler implements ErrorAwareConsumer {
    public static final SpaceDetailErrorHandler INSTANCE = new SpaceDetailErrorHandler();

    @Override
    public final void onError(ApiError apiError) {
        CommonUtil.logError(apiError, "SpaceDetailFragment.tryRequestHaveReservation error");
    }
}
