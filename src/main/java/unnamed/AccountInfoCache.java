/*
 * Shares one token-refresh request among all RxJava subscribers of a single cached Observable.
 * Each subscription joins a locked list, and the first one after the reuse window starts
 * ApiClient.refreshTokenAsync. Later subscribers inside the window either wait in the list for the
 * pending result or get the stored result at once. The notify methods deliver to every listed
 * subscriber, then empty the list and store the result.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;
import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

public class AccountInfoCache {

    private static final AccountInfoCache INSTANCE = new AccountInfoCache();
    private static final Object LOCK = new Object();
    /**
     * Subscribers waiting for the current request; emptied after each completion or error.
     */
    private ArrayList<Subscriber<? super LrLoginResponse>> subscribers = new ArrayList<>();
    private long lastFetchTime;
    private LrLoginResponse lastResult;

    private Observable<LrLoginResponse> observable = Observable.create(new Observable.OnSubscribe<LrLoginResponse>() {
        @Override
        public void call(Subscriber<? super LrLoginResponse> subscriber) {
            synchronized (LOCK) {
                subscribers.add(subscriber);
            }

            // Within 10 seconds of the last request, reuse its result instead of requesting again
            if (Math.abs(System.currentTimeMillis() - lastFetchTime) < 10000) {
                // The request has started inside the window but has not finished yet, so this
                // subscriber stays listed and is served when a callback fires.
                if (lastResult == null) {
                    return;
                }
                // A stored result is replayed to every subscriber still in the list, not only the
                // new one, because the notify methods walk the whole list.
                if (lastResult.isSuccess()) {
                    notifyNext(lastResult);
                    notifyCompleted(lastResult);
                } else {
                    notifyError(lastResult, new Throwable(lastResult.msg));
                }
                return;
            }
            // Clearing the result and stamping the time before the call sends subscribers that
            // arrive during the request into the waiting branch above.
            lastResult = null;
            lastFetchTime = System.currentTimeMillis();

            ApiClient.refreshTokenAsync(new Response.Listener<TokenResponse>() {
                @Override
                public void onResponse(TokenResponse response) {
                    // Any success response is emitted through onNext and onCompleted, whatever
                    // code it carries; only later replays check isSuccess on the stored copy.
                    LrLoginResponse resp = new LrLoginResponse();
                    resp.code = response.code;
                    resp.msg = response.errorMessage;
                    LifecycleDispatcher2.getInstance().dispatchStart();

                    notifyNext(resp);
                    notifyCompleted(resp);
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    // Errors are stored like results, so replays inside the window report the same
                    // error message.
                    LrLoginResponse resp = new LrLoginResponse();
                    resp.code = error.getErrCode();
                    resp.msg = error.getMessage();
                    LifecycleDispatcher2.getInstance().dispatchStop();

                    notifyError(resp, new Throwable(error.getMessage()));
                }
            });
        }

    });

    private AccountInfoCache() {
    }

    private void notifyNext(LrLoginResponse result) {
        synchronized (LOCK) {
            for (Subscriber<? super LrLoginResponse> each : subscribers) {
                each.onNext(result);
            }
        }
    }

    private void notifyError(LrLoginResponse result, Throwable error) {
        synchronized (LOCK) {
            for (Subscriber<? super LrLoginResponse> each : subscribers) {
                each.onError(error);
            }

            subscribers.clear();
            lastResult = result;
        }
    }

    private void notifyCompleted(LrLoginResponse result) {
        synchronized (LOCK) {
            for (Subscriber<? super LrLoginResponse> each : subscribers) {
                each.onCompleted();
            }

            subscribers.clear();
            lastResult = result;
        }
    }

    public static AccountInfoCache getInstance() {
        return INSTANCE;
    }

    public Observable<LrLoginResponse> getObservable() {
        return observable;
    }

}
