/*
 * Runs every registered listener for one phase of a route as a single Observable. For each
 * listener, route builds a deferred Observable that, once subscribed, calls the listener method
 * picked by request.phase and waits for its LifecycleCallback. concat runs these in registration
 * order, each only after the one before completes, and last emits once all have finished. The
 * first error ends the chain, so later listeners are not called.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NeutronLifecycleManager {

    /**
     * Copy-on-write, so register may add while route iterates without a
     * ConcurrentModificationException.
     */
    static List<NeutronEventListener> handlers;

    static {
        handlers = new CopyOnWriteArrayList<>();
    }

    public static void register(NeutronEventListener listener) {
        handlers.add(listener);
    }

    public static Observable<String> route(final RouteRequest request) {

        // just holds only the list reference; the listeners themselves are read inside flatMap, at
        // subscription time.
        return Observable.<List<NeutronEventListener>>just(handlers).flatMap(new Func1<List<NeutronEventListener>, Observable<String>>() {
            @Override
            public Observable<String> call(List<NeutronEventListener> neutronEventListeners) {
                return buildObservables(neutronEventListeners);
            }

            public Observable<String> buildObservables(List<NeutronEventListener> listeners) {
                List<Observable<String>> observables = new ArrayList<>();

                for (int i = 0; i < listeners.size(); i++) {
                    final NeutronEventListener listener = listeners.get(i);

                    // Deferred: the listener is called only when concat subscribes, which happens
                    // after the previous observable completes.
                    Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(final Subscriber<? super String> subscriber) {
                            dispatch(listener, request, subscriber);
                        }
                    });

                    observables.add(observable);
                }

                // last fails when nothing is emitted, so with no listeners a single "" is emitted
                // directly. With three listeners, one "" arrives after the third completes.
                return observables.isEmpty() ? emptyResult() : Observable.concat(observables).last();
            }
        });
    }

    private static Observable<String> emptyResult() {

        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        });
    }

    private static void dispatch(final NeutronEventListener listener, final RouteRequest request, final Subscriber<? super String> subscriber) {

        // If a listener calls neither method, its observable never ends and concat waits on it
        // forever.
        LifecycleCallback callback = new LifecycleCallback() {
            @Override
            public void onCompleted() {
                subscriber.onNext("");
                subscriber.onCompleted();
            }

            @Override
            public void onError(NeutronError error) {
                subscriber.onError(error);
            }
        };

        switch (request.phase) {

            case BEFORE_NEUTRON:
                listener.onPrepare(request, callback);
                break;

            case BEFORE_TARGET:
                listener.onExecute(request, callback);
                break;

            case AFTER_TARGET:
                listener.onComplete(request, callback);
                break;

            case AFTER_NEUTRON:
                listener.onCancel(request, callback);
                break;

            // Other phases call no listener and no callback, so the subscriber is left waiting.
            default:
                break;
        }

    }

}
