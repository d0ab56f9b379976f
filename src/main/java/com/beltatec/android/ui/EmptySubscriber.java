package com.beltatec.android.ui;

import rx.Subscriber;

/**
 * Subscriber which ignores errors and does nothing on completed
 */
public abstract class EmptySubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
        // intentionally left blank
    }

    @Override
    public void onError(Throwable e) {
        // intentionally left blank
    }
}
