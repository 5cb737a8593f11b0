/*
 * Builds RxJava disposables from runnables: empty() wraps the no-op runnable, and fromRunnable
 * rejects null with a NullPointerException carrying "run is null" before delegating to
 * Disposable.fromRunnable.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;

public final class DisposableUtils {
    @NonNull
    public static Disposable empty() {
        return fromRunnable(Functions.EMPTY_RUNNABLE);
    }

    @NonNull
    public static Disposable fromRunnable(@NonNull Runnable run) {
        Objects.requireNonNull(run, "run is null");
        return Disposable.fromRunnable(run);
    }
}
