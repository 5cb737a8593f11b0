package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Lets an RxJava error callback receive the error already wrapped as an ApiError.
 */
public interface ErrorAwareConsumer extends Consumer<Object> {
    void onError(ApiError error);

    default void accept(Throwable t) {
        onError(new ApiError(t));
    }

    // RxJava hands the error in through the generic accept
    @Override
    default void accept(Object t) {
        accept((Throwable) t);
    }
}
