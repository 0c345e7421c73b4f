/*
 * A process-wide event bus: post pushes any object into one subject, and toObservable filters that
 * stream by class, so a subscriber sees only matching events posted after it subscribed.
 */
package com.daltedex.dialer.base;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: posted events reach the subscribers of their type.
 */
public final class RxBus {
    private static final RxBus INS = new RxBus();
    /**
     * Serialized so post may be called from several threads.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getIns() {
        return INS;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
