/*
 * Bridges an Rx request to a SubscriberOnNextListener: results pass through onNext, failures reach
 * onError as the throwable's message, and an optional progress dialog shown at onStart is closed
 * on completion or error.
 */
package com.CytaVio.remote.retrofit.progress;

import android.app.ProgressDialog;
import android.content.Context;

import rx.Subscriber;

// Hands a request's result or error message on; shows a progress dialog meanwhile when asked.
public class ProgressSubscriber<T> extends Subscriber<T> {

	private final boolean showProgress;
	private final Context context;
	private final SubscriberOnNextListener<T> listener;
	private ProgressDialog dialog;

	public ProgressSubscriber(boolean showProgress, Context context, SubscriberOnNextListener<T> listener) {
		this.showProgress = showProgress;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onStart() {
		if (showProgress) {
			// RxJava calls onStart on the thread that subscribes, so with showProgress set that
			// must be a UI thread.
			dialog = ProgressDialog.show(context, null, "Loading...");
		}
	}

	@Override
	public void onNext(T result) {
		listener.onNext(result);
	}

	@Override
	public void onCompleted() {
		dismiss();
	}

	@Override
	public void onError(Throwable e) {
		dismiss();
		listener.onError(e.getMessage());
	}

	private void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
