package com.daltedex.module_pixelpaint.framework.thread;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class RxUtils {
    private RxUtils() {
    }

    /** Runs work on the IO scheduler; its result, or its error, goes to the subscriber if one is given. */
    public static <T> void io(Func1<Object, T> work, Subscriber<T> subscriber) {
        Observable<T> observable = Observable.just(new Object()).map(work).subscribeOn(Schedulers.io());
        if (subscriber != null) {
            observable.subscribe(subscriber);
        } else {
            observable.subscribe(result -> { }, Throwable::printStackTrace);
        }
    }
}
