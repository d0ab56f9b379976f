/*
 * Base Observer that ignores items and errors unless a subclass overrides them; subclasses must
 * still supply onCompleted.
 */
package com.beltatec.android.interactors;

import rx.Observer;

public abstract class DefaultObserver<T> implements Observer<T> {
	@Override
	public void onError(Throwable e) {

	}

	@Override
	public void onNext(T o) {

	}
}
