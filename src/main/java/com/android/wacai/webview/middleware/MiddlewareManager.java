/*
 * Keeps one process-wide registry of web view middleware and runs them as a chain for a URL.
 * Registration files each middleware under the app domain or under the domains it declares, and
 * pushFirst keeps a separate list that comes before all others. getMiddleware builds the ordered
 * list for a URL. The chain then runs one of two ways: asynchronously, where each middleware calls
 * next or stop and the run starts on the main thread, or synchronously through applySync, where
 * only stop ends it early.
 */
package com.android.wacai.webview.middleware;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.android.wacai.webview.WacWebViewContext;
import unnamed.SimpleSubscriber;
import com.android.wacai.webview.option.Domain;
import com.android.wacai.webview.option.webview.middleware.IDomainMiddleWare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.Logger2;
import unnamed.MiddlewareCallback;
import rx.Observable;
import unnamed.RxSchedulers;
import unnamed.SyncMiddlewareCallback;
import rx.Subscriber;

public class MiddlewareManager {
    /**
     * Volatile, so the double-checked locking in get() only ever hands out a fully built instance.
     */
    private static volatile MiddlewareManager instance = null;

    /**
     * Maps each domain to its middleware in registration order; a domain's list is created on its
     * first registration.
     */
    private Map<Domain, List<IMiddleWare>> middlewareMap = new ConcurrentHashMap<>();
    /**
     * Middleware that run before all others for any URL; pushFirst inserts at the head, so the
     * most recent call runs first.
     */
    private List<IMiddleWare> firstList = Collections.synchronizedList(new ArrayList<IMiddleWare>());
    /**
     * Domains in first-registration order, without duplicates; getMiddleware walks it, so
     * domain-specific middleware come out in this order.
     */
    private List<Domain> domainList = Collections.synchronizedList(new ArrayList<Domain>());

    public static MiddlewareManager get() {
        if (instance == null) {
            synchronized (MiddlewareManager.class) {
                if (instance == null) {
                    instance = new MiddlewareManager();
                }
            }
        }
        return instance;
    }

    private MiddlewareManager() {
    }

    public void pushAll(List<IMiddleWare> middleWares) {
        for (IMiddleWare middleWare : middleWares) {
            registerMiddleWare(middleWare);
        }
    }

    @Deprecated
    public void push(IMiddleWare middleWare) {
        registerMiddleWare(middleWare);
    }

    /**
     * A domain middleware is filed under every domain its getDomain returns, and is dropped when
     * that returns null; any other middleware goes under the app domain. Registering the same
     * middleware twice stores it twice, so it runs twice.
     */
    public void registerMiddleWare(IMiddleWare middleWare) {
        if (middleWare == null) {
            return;
        }
        if (middleWare instanceof IDomainMiddleWare) {
            Domain[] domains = ((IDomainMiddleWare) middleWare).getDomain();
            if (domains == null) {
                return;
            }
            for (Domain domain : domains) {
                registerMiddleWare(middleWare, domain);
            }
            return;
        }
        registerMiddleWare(middleWare, Domain.getAppDomain());
    }

    /**
     * A null domain is ignored. A null middleware is still stored here, and the asynchronous chain
     * ends when it reaches that entry.
     */
    public void registerMiddleWare(IMiddleWare middleWare, Domain domain) {
        if (domain == null) {
            return;
        }
        if (!domainList.contains(domain)) {
            domainList.add(domain);
        }
        if (middlewareMap.containsKey(domain)) {
            middlewareMap.get(domain).add(middleWare);
        } else {
            List<IMiddleWare> middleWares = new ArrayList<>();
            middleWares.add(middleWare);
            middlewareMap.put(domain, middleWares);
        }
    }

    @Deprecated
    public void pushFirst(IMiddleWare middleWare) {
        if (middleWare == null) {
            return;
        }
        firstList.add(0, middleWare);
    }

    /**
     * The chain starts on the main thread when subscribed, where middleware may touch the page's
     * views. It emits a single null and completes when it runs off the end or any middleware calls stop.
     */
    public <R> Observable applyObservable(final String url,
                                          final WacWebViewContext context,
                                          final MiddlewareCallback<IMiddleWare, WacWebViewContext, Stop, Next, R> callback) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<R> subscriber = (Subscriber<R>) o;
                // The list is built at subscribe time, so registrations made after the Observable
                // is created but before it is subscribed are included.
                apply(getMiddleware(url), 0, subscriber, context, callback);
            }
        }).subscribeOn(RxSchedulers.mainThread());
    }


    /**
     * Fire-and-forget: failures are only logged and nothing is returned to the caller.
     */
    public <R> void apply(final String url, final WacWebViewContext context,
                          final MiddlewareCallback<IMiddleWare, WacWebViewContext, Stop, Next, R> callback) {
        applyObservable(url, context, callback)
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger2.error("MiddlewareManager", "middleware error", e);
                    }
                });
    }

    /**
     * Runs the middleware at index and gives it a Next that recurses into index + 1 and a Stop
     * that completes the subscriber. Running past the end also completes it, so an empty list
     * completes at once.
     */
    private <R> void apply(final List<IMiddleWare> middleWares, final int index,
                           final Subscriber<R> subscriber, final WacWebViewContext ctx,
                           final MiddlewareCallback<IMiddleWare, WacWebViewContext, Stop, Next, R> callback) {
        if (checkIndexOutOfBounds(middleWares, index)) {
            gameOver(subscriber);
            return;
        }
        Next next = new Next() {
            // next() is synchronized and guarded by this flag, so a second call throws instead of
            // running the rest of the chain again.
            boolean called = false;

            @Override
            public synchronized void next() {
                if (called) {
                    throw new IllegalStateException("you call next() more than once");
                }
                called = true;
                // 防止同步调用next()引起堆栈过深：首个、每30个或在非主线程调用时切换线程执行，否则直接同步执行
                if (index == 0 || index % 30 == 0 || Looper.getMainLooper().getThread() != Thread
                        .currentThread()) {
                    // The empty Observable only serves to hop threads; the next step runs in
                    // onCompleted on the main thread.
                    Observable.empty()
                            .subscribeOn(RxSchedulers.mainThread())
                            .subscribe(new SimpleSubscriber() {
                                @Override
                                public void onCompleted() {
                                    int workIndex = index;
                                    apply(middleWares, workIndex + 1, subscriber, ctx,
                                            callback);
                                }
                            });
                } else {
                    // Example: on the main thread, middleware at indices 1 to 29 that call next in
                    // place stack up frames, and the one at index 30 hops back through the
                    // scheduler, which keeps the synchronous depth to about 30 steps.
                    int workIndex = index;
                    apply(middleWares, workIndex + 1, subscriber, ctx,
                            callback);
                }
            }
        };
        Stop stop = new Stop() {
            @Override
            public void stop() {
                gameOver(subscriber);
            }
        };
        // The callback invokes this middleware and passes on stop and next; if neither is called,
        // the subscriber never completes.
        callback.call(middleWares.get(index), ctx, stop, next);
    }

    /**
     * Calls the function on each middleware in order and returns the value of the last call made.
     * That is the first call that invoked stop, or else the call on the last middleware; an empty
     * list yields null. Each middleware gets its own StopWrapper, so a stop from one call never
     * carries over to the next.
     */
    public <R> R applySync(String url, WacWebViewContext ctx,
                           SyncMiddlewareCallback<IMiddleWare, Stop, R> function) {
        R result = null;
        List<IMiddleWare> middleWares = getMiddleware(url);
        for (IMiddleWare middleWare : middleWares) {
            StopWrapper stopAtomic = new StopWrapper();
            result = function.call(middleWare, stopAtomic.stop);
            if (stopAtomic.needStop) {
                if (Logger2.enabled) {
                    Logger2.debug("MiddlewareManager",
                            "middleware " + middleWare + " call stop.stop()");
                }
                return result;
            }
        }
        return result;
    }

    /**
     * Records whether stop was called during one synchronous call; applySync reads needStop right
     * after the function returns.
     */
    class StopWrapper {
        public boolean needStop;
        public Stop stop;

        private StopWrapper() {
            needStop = false;
            stop = new Stop() {
                @Override
                public void stop() {
                    needStop = true;
                }
            };
        }
    }

    private void gameOver(Subscriber subscriber) {
        subscriber.onNext(null);
        subscriber.onCompleted();
    }

    private boolean checkIndexOutOfBounds(List list, int index) {
        // A null entry counts as out of bounds, so it ends the chain as if the list had run out.
        return index < 0 || index >= list.size() || list.get(index) == null;
    }

    /**
     * Clears only the per-domain registrations; the domain list and the pushFirst list are kept.
     */
    public void reset() {
        middlewareMap.clear();
    }

    /**
     * Builds a new list on each call, in this order: pushFirst entries, app-domain middleware,
     * then the middleware of every non-app domain whose like(...) holds for the URL's domain, in
     * domain registration order. When Domain.create returns null the URL falls back to the app
     * domain, and an app domain gets only the first two groups.
     */
    public List<IMiddleWare> getMiddleware(String url) {
        Domain domain = covertDomain(url);
        List<IMiddleWare> result;
        if (firstList != null) {
            result = new ArrayList<>(firstList);
        } else {
            result = new ArrayList<>();
        }
        if (middlewareMap == null) {
            return result;
        }
        List<IMiddleWare> appMiddleWares = middlewareMap.get(Domain.getAppDomain());
        if (appMiddleWares != null) {
            result.addAll(appMiddleWares);
        }
        if (domain.isAppDomain()) {
            return result;
        }
        for (Domain d : domainList) {
            if (!d.isAppDomain() && d.like(domain)) {
                List<IMiddleWare> domainMiddleWares = middlewareMap.get(d);
                if (domainMiddleWares != null) {
                    result.addAll(domainMiddleWares);
                }
            }
        }
        return result;
    }

    @NonNull
    private Domain covertDomain(String url) {
        Domain domain = Domain.create(url);
        if (domain == null) {
            return Domain.getAppDomain();
        }
        return domain;
    }
}
