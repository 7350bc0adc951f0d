/*
 * Receives a request's result, or its error message, which may be null.
 */
package com.CytaVio.remote.retrofit.progress;

public interface SubscriberOnNextListener<T> {

	void onNext(T result);

	void onError(String result);
}
