/*
 * Turns one BACBaseResult into an rx Observable that, on each subscription, emits either the
 * result or a VolleyError with a localized message, then calls onCompleted. toObservableWithData
 * also requires non-null data on a successful result. The error message is the result's own error
 * text when present, otherwise a string resource.
 */
package unnamed;

import rx.Subscriber;
import rx.Observable;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lanrovan.sdk.bindcommon.R;
import com.lanrovan.sdk.bindcommon.protocol.result.BACBaseResult;

public class ResultObservables {

    public static <T extends BACBaseResult> Observable<T> toObservableWithData(final T result) {
        // A raw OnSubscribe with a cast hands the work to the typed emit; the result is captured
        // once, so every subscriber sees the same outcome.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object t) {
                emit((Subscriber<? super T>) t);
            }

            public void emit(Subscriber<? super T> subscriber) {
                // A null result gets the response-is-null message; a success with null data gets
                // the generic response-code message.
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result.getData() != null) {
                            subscriber.onNext(result);
                        } else {
                            VolleyError error = new VolleyError(AppContext.getContext().getString(R.string.server_response_code_error));
                            subscriber.onError(error);
                        }
                    } else {
                        // The server's error text wins; a null or empty error falls back to the
                        // generic resource string.
                        String errorMessage = !TextUtils.isEmpty(result.getError()) ? result.getError() :
                                AppContext.getContext().getString(R.string.server_response_code_error);
                        VolleyError error = new VolleyError(errorMessage);
                        subscriber.onError(error);
                    }
                } else {
                    VolleyError error = new VolleyError(AppContext.getContext().getString(R.string.server_response_is_null));
                    subscriber.onError(error);
                }
                // Called on every path, after onNext and after onError alike.
                subscriber.onCompleted();
            }
        });

    }


    public static <T extends BACBaseResult> Observable<T> toObservable(final T result) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object t) {
                emit((Subscriber<? super T>) t);
            }

            public void emit(Subscriber<? super T> subscriber) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // Unlike toObservableWithData, a success is emitted even when its data is
                        // null.
                        subscriber.onNext(result);
                    } else {
                        String errorMessage = !TextUtils.isEmpty(result.getError()) ? result.getError() :
                                AppContext.getContext().getString(R.string.server_response_code_error);
                        VolleyError error = new VolleyError(errorMessage);
                        subscriber.onError(error);
                    }
                } else {
                    VolleyError error = new VolleyError(AppContext.getContext().getString(R.string.server_response_is_null));
                    subscriber.onError(error);
                }
                subscriber.onCompleted();
            }
        });

    }

}
