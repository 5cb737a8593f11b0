/*
 * A shared Throwable consumer for RxJava error callbacks. INSTANCE can be reused by every caller
 * because the class has no fields.
 */
package unnamed;

import com.alvebex.core.Log;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs a request error and nothing more.
 */
public final class ThrowableConsumer implements Consumer<Throwable> {
    public static final ThrowableConsumer INSTANCE = new ThrowableConsumer();

    @Override
    public void accept(Throwable throwable) {
        Log.e("ThrowableConsumer error", throwable);
    }
}
