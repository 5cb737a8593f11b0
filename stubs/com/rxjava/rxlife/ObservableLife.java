/*
 * A CompositeDisposable holds the subscription; an ON_DESTROY observer, or an owner already
 * destroyed, disposes it. Registration runs on the main thread, posted when subscribing elsewhere;
 * doFinally removes the observer.
 */
package com.rxjava.rxlife;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Stand-in for RxLife's ObservableLife (library not served here): a stream that is disposed when
 * its owner is destroyed. The lifecycle observer is added and removed on the main thread.
 */
public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        if (owner == null) {
            return upstream.subscribe(onNext, onError);
        }
        Lifecycle lifecycle = owner.getLifecycle();
        CompositeDisposable disposable = new CompositeDisposable();
        LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable.dispose();
            }
        };
        onMain(() -> {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                disposable.dispose();
            } else if (!disposable.isDisposed()) {
                lifecycle.addObserver(observer);
            }
        });
        disposable.add(upstream.doFinally(() -> onMain(() -> lifecycle.removeObserver(observer))).subscribe(onNext, onError));
        return disposable;
    }

    private static void onMain(Runnable run) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(run);
        }
    }
}
