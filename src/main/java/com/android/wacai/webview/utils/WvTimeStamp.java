/*
 * Supplies a server-based timestamp in milliseconds through an RxJava Observable, using one shared
 * instance. Each subscription runs the check again. The first successful one fetches the server
 * time over HTTP with Volley and caches it together with the device's elapsedRealtime at that
 * moment. Later subscriptions add the time elapsed since then to the cached value, with no
 * request. A failed fetch emits the device clock instead and leaves the cache empty, so the next
 * subscription tries the network again.
 */
package com.android.wacai.webview.utils;

import android.os.SystemClock;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanrovan.lib.wacvolley.VolleyTools;

import rx.Observable;
import rx.Subscriber;

public class WvTimeStamp {

    public static WvTimeStamp getInstance() {
        return TIME_STAMP;
    }

    private static WvTimeStamp TIME_STAMP = new WvTimeStamp();

    /**
     * Cached server time, where 0 means not fetched yet. Because it is volatile, a reader that
     * sees it set also sees mFetchServerTime, which is written just before it.
     */
    volatile long mServerTime;

    long mFetchServerTime;


    private WvTimeStamp() {

    }

    public Observable<Long> asyncGetTimeStamp() {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(final Subscriber<? super Long> subscriber) {
                if (mServerTime > 0) { //如果上一次请求的服务器时间&设备时间已经缓存了,则返回缓存的服务器时间
                    //返回这一时刻的服务器时间
                    long timeStamp = mServerTime + (SystemClock.elapsedRealtime() - mFetchServerTime);

                    // Example: cached 1,000,000 fetched at elapsed 5,000 and subscribed at elapsed
                    // 8,000 emits 1,003,000. elapsedRealtime is not affected by changes to the
                    // device clock.
                    subscriber.onNext(timeStamp);
                    subscriber.onCompleted();
                } else {
                    StringRequest request = new StringRequest("http://www.timeserver.example/hibrid/now.jsp", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String o) {
                            try {
                                o = o.trim();

                                long serverTime = Long.parseLong(o);
                                mFetchServerTime = SystemClock.elapsedRealtime();
                                mServerTime = serverTime;

                                subscriber.onNext(serverTime);
                                subscriber.onCompleted();
                            } catch (Exception e) {
                                // A body that is not a number after trimming falls back to the
                                // device clock, and nothing is cached.
                                subscriber.onNext(System.currentTimeMillis());
                                subscriber.onCompleted();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            subscriber.onNext(System.currentTimeMillis());
                            subscriber.onCompleted();
                        }
                    });

                    // 5000 ms timeout and up to 2 retries, with backoff multiplier 1, so each
                    // retry keeps the 5000 ms timeout.
                    request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1f));
                    RequestQueue queue = VolleyTools.getDefaultRequestQueue();

                    queue.add(request);
                }
            }
        });
    }

}
