/*
 * Routes errors for an ErrorAwareConsumer: an Object is cast to Throwable and passed to the
 * consumer's accept, and a Throwable is wrapped in an ApiError for onError.
 */
package unnamed;

/**
 * Default accept handling for ErrorAwareConsumer.
 */
public final class ErrorConsumerHelper {

    public static void accept(ErrorAwareConsumer consumer, Object t) {
        // A non-Throwable argument throws ClassCastException here.
        consumer.accept((Throwable) t);
    }

    public static void accept(ErrorAwareConsumer consumer, Throwable throwable) {
        consumer.onError(new ApiError(throwable));
    }
}
