package com.lanrovan.lib.extension.remote.protocol.msgpack;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import rx.Observable;
import rx.Subscriber;

/**
 * Turns a result's status into the stream its subscribers see: a succeeded status emits the
 * result, any other ends the stream with an error carrying the server's message.
 */
public class ResultHelper {

    public static <T> Observable<T> filterUnSucceed(final ResponseStatus status, final T result) {
        return filterUnSucceedAfterMerge(status, null, result);
    }

    /** Where the request failed and a cached result is at hand, the cache is emitted instead. */
    public static <T> Observable<T> filterUnSucceedAfterMerge(final ResponseStatus status, final T cache, final T result) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (status != null && status.isSucceed()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else if (cache != null) {
                    subscriber.onNext(cache);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new VolleyError(status == null ? "服务器返回数据为空" : status.responseInfo));
                }
            }
        });
    }

    /** Network failures get a message the user can read; others keep theirs. */
    public static Throwable mapFriendlyError(VolleyError error) {
        if (error instanceof TimeoutError) {
            return new VolleyError("网络连接超时，请稍后重试", error);
        } else if (error instanceof NoConnectionError) {
            return new VolleyError("网络连接失败，请检查网络", error);
        } else if (error instanceof ServerError) {
            return new VolleyError("服务器繁忙，请稍后重试", error);
        } else if (error instanceof ParseError) {
            return new VolleyError("数据解析失败", error);
        }
        return error;
    }
}
