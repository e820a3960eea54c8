package unnamed;

import rx.Subscriber;
import rx.functions.Func1;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NeutronLifecycleManager {

    static List<NeutronEventListener> handlers;

    static {
        handlers = new CopyOnWriteArrayList<>();
    }

    public static void register(NeutronEventListener listener) {
        handlers.add(listener);
    }

    public static bsq<String> route(final RouteRequest request) {

        return bsq.<List<NeutronEventListener>>a(handlers).c(new Func1<List<NeutronEventListener>, bsq<String>>() {
            @Override
            public bsq<String> call(List<NeutronEventListener> neutronEventListeners) {
                return buildObservables(neutronEventListeners);
            }

            public bsq<String> buildObservables(List<NeutronEventListener> listeners) {
                List<bsq<String>> observables = new ArrayList<>();

                for (int i = 0; i < listeners.size(); i++) {
                    final NeutronEventListener listener = listeners.get(i);

                    bsq<String> observable = bsq.a(new bsq.a<String>() {
                        @Override
                        public void call(final Subscriber<? super String> subscriber) {
                            dispatch(listener, request, subscriber);
                        }
                    });

                    observables.add(observable);
                }

                return observables.isEmpty() ? emptyResult() : bsq.a(observables).d();
            }
        });
    }

    private static bsq<String> emptyResult() {

        return bsq.a(new bsq.a<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        });
    }

    private static void dispatch(final NeutronEventListener listener, final RouteRequest request, final Subscriber<? super String> subscriber) {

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

            default:
                break;
        }

    }

}
