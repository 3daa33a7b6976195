package com.velrivel.android.consumer.api;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Requests that run together.
 */
public class NetworkRequest {
    /** The answers of two requests made together. */
    public static class Pair {
        public final Object object1;
        public final Object object2;

        Pair(Object object1, Object object2) {
            this.object1 = object1;
            this.object2 = object2;
        }
    }

    /**
     * Runs both requests at once, off the main thread; onSuccess gets both answers on the main
     * thread once both have come, onError the first failure as it is.
     */
    public static Subscription asyncZipTaskForTwo(Observable<?> first, Observable<?> second,
                                                  Action1<Pair> onSuccess, Action1<Throwable> onError) {
        return Observable.zip(first.subscribeOn(Schedulers.io()), second.subscribeOn(Schedulers.io()), Pair::new)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, onError);
    }
}
