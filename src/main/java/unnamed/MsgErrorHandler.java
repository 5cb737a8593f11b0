/*
 * Shared stateless handler that only logs the error through CommonUtil.logError with a fixed tag
 * and posts no event itself.
 */
package unnamed;

public final class MsgErrorHandler implements ErrorAwareConsumer {
    public static final MsgErrorHandler INSTANCE = new MsgErrorHandler();

    @Override
    public void onError(ApiError error) {
        CommonUtil.logError(error, "MsgManager.tryRequestSetRead error");
    }
}
