/*
 * Wraps a parsed bank result in an Rx Observable, so that a null server response reaches
 * subscribers as an error and not as a value.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result;

import com.android.volley.VolleyError;
import com.sdkebanklogin.R;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAABankBaseResult;

import unnamed.AppContext;
import rx.Observable;
import rx.Subscriber;

public class BAABankBaseResultHelper
{

	/**
	 * Runs on each subscription, emitting baseResult once and then completing; a null baseResult
	 * gives only onError with a VolleyError whose message is a localized string.
	 */
	public static <T extends BAABankBaseResult> Observable<T> filterData(final T baseResult) {
		return Observable.create(new Observable.OnSubscribe<T>() {
			@Override
			public void call(Subscriber<? super T> subscriber) {
				if (baseResult != null) {
					subscriber.onNext(baseResult);
				} else {
					subscriber.onError(new VolleyError(AppContext.get().getString(
							R.string.server_response_is_null)));
					// Returning here keeps onCompleted from following onError.
					return;
				}

				// Runs after onNext only.
				subscriber.onCompleted();
			}
		});
	}
}
