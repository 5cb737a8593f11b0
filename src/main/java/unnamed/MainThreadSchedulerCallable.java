/*
 * Shared Callable whose call returns RxAndroid's main-thread scheduler, so code expecting a
 * Callable can obtain that scheduler lazily.
 */
package unnamed;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Callable;

public final class MainThreadSchedulerCallable implements Callable {
    public static final MainThreadSchedulerCallable INSTANCE = new MainThreadSchedulerCallable();

    @Override
    public final Object call() {
        return AndroidSchedulers.mainThread();
    }
}
