package com.quatetix.cpsreader.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线. Events are delivered on the posting thread; only onNext is ever sent, so the bus never
 * terminates, and a subscriber whose handler throws drops out alone.
 */
public class RxBus {
    private static volatile RxBus sInstance;

    private final Subject<RxEvent> mBus = PublishSubject.<RxEvent>create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(RxEvent event) {
        mBus.onNext(event);
    }

    /**
     * Events with the given code only.
     */
    public Observable<RxEvent> toObservable(int code) {
        return mBus.filter(event -> event.getCode() == code);
    }
}
