/*
 * Turns a request bundle into an opened screen or fragment by chaining RxJava stages. Lifecycle
 * notifications through NeutronLifecycleManager alternate with URL rewriting and target lookup
 * against the current NeutronConfig, invocation of a registered callback or a NeutronMethod, and
 * delivery of the resulting Intent or Fragment. Each call creates one RouteRequest, which is
 * changed in place as it moves through the stages, and its phase field is advanced at each step.
 * Callbacks registered by target type are consulted before the method map. initRouter fetches
 * remote routing config at most once for the shared instance and installs it into
 * NeutronConfigManage.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Action1;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.lanrovan.android.neutron.vo.NeutronConfig;
import com.lanrovan.android.neutron.vo.RewriteConfig;
import com.lanrovan.android.neutron.vo.RouterConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes neutron requests: rewrites the URL, resolves the target, invokes it and
 * delivers the result, passing through the lifecycle stages in between.
 */
public class NeutronManage {
    /**
     * Created eagerly in the static initializer, so getInstance never returns null.
     */
    private static NeutronManage instance;
    /**
     * Set before the remote fetch is issued, so a later initRouter call returns at once even if
     * that fetch failed or has not finished.
     */
    private boolean initialized;
    /**
     * Schemes accepted by isSupportedScheme; the list is package-private and mutable, so other
     * code in this package can change it after construction.
     */
    List<String> schemes;
    /**
     * Keyed by the target type that the router config returns for a bundle's URL; consulted only
     * when routeInternal runs with forFragment false.
     */
    private Map<String, IntentCallback> targetCallbacks;
    /**
     * Keyed like targetCallbacks, but consulted only when routeInternal runs with forFragment
     * true.
     */
    private Map<String, FragmentCallback> fragmentCallbacks;

    static {
        instance = new NeutronManage();
    }

    private NeutronManage() {
        this.initialized = false;
        this.schemes = new ArrayList<>();
        this.targetCallbacks = new HashMap<>();
        this.fragmentCallbacks = new HashMap<>();
        // Default scheme list; isSupportedScheme matches these entries exactly, so case matters.
        this.schemes.add("nt");
        this.schemes.add("http");
        this.schemes.add("https");
    }

    public static NeutronManage getInstance() {
        return instance;
    }

    /**
     * Asks the config service for the neutronRouterRewrite entry, sending the map from
     * buildDeviceInfo as parameters; new routes apply only to lookups made after onSuccess has
     * installed them.
     */
    public void initRouter() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        AppServices.getInstance().getConfigService().fetch("neutronRouterRewrite", buildDeviceInfo(), new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                updateRouter((String) obj);
            }

            // Installs the fetched string as the remote config and then writes its bytes to
            // RouterCodec's config path. If any step throws, the message is logged and the later
            // steps are skipped, so a string that fails installation is never written to disk.
            public void updateRouter(String routerData) {
                try {
                    EncryptUtils.decrypt(routerData, EncryptUtils.secretKey);
                    NeutronConfigManage.getInstance().setRemoteConfig(routerData);
                    // String.getBytes() uses the platform default charset, so whatever reads this
                    // file must decode it the same way.
                    RouterCodec.saveBytes(routerData.getBytes(), RouterCodec.getConfigPath());
                    Log.d("路由生效", "Router data : " + routerData);
                } catch (Exception e) {
                    Log.e("路由更新失败", String.valueOf(e.getMessage()));
                    return;
                }
            }

            // Fetch errors are ignored, so the configuration already held by NeutronConfigManage
            // stays in use.
            @Override
            public void onError(RouterUpdateEvent routerUpdateEvent) {
            }
        });
    }

    /**
     * Intent-style entry point: forFragment is false, so only targetCallbacks and the method map
     * can produce the result.
     */
    public void route(Bundle2 bundle2) {
        routeInternal(bundle2, false);
    }

    /**
     * Called only for Intent results, just before launch, so SdkHub sees the host of the rewritten
     * URL being opened.
     */
    private void recordHost(Bundle2 bundle2) {
        String host = bundle2.getUri().getHost();
        SdkHub.refreshCurrentSdk(host);
    }

    /**
     * Asks the current router config which target type the bundle's URL maps to; the answer
     * selects the entry in targetCallbacks or fragmentCallbacks.
     */
    private String resolveTargetType(Bundle2 bundle2) {
        RouterConfig router = NeutronConfigManage.getInstance().getConfig().getRouter();
        return router.getTargetType(bundle2.getUrl());
    }

    private void openIntent(Bundle2 bundle2, Intent intent) {
        NeutronActivityFactory.getLauncher().startWithRequest(bundle2, intent);
    }

    /**
     * Same pipeline with forFragment true: fragmentCallbacks replace targetCallbacks, and the
     * method map remains the fallback when no fragment callback is registered.
     */
    public void routeWithFallback(Bundle2 bundle2) {
        routeInternal(bundle2, true);
    }

    /**
     * Returns null instead of a bundle whose state is anything but PARSE_OK; resolveTarget treats
     * null as the signal to report buildRouteError for the original bundle.
     */
    @VisibleForTesting
    public Bundle2 rewriteUrl(Bundle2 bundle2) {
        Bundle2 applyRewrite = applyRewrite(bundle2);
        if (isParseFailed(applyRewrite)) {
            return null;
        }
        return applyRewrite;
    }

    /**
     * With no config loaded the bundle is returned unchanged, so routing goes on to target lookup
     * with the caller's URL.
     */
    private Bundle2 applyRewrite(Bundle2 bundle2) {
        NeutronConfig config = NeutronConfigManage.getInstance().getConfig();
        if (config == null) {
            return bundle2;
        }
        RewriteConfig rewrite = config.getRewrite();
        return rewrite.rewrite(bundle2);
    }

    /**
     * A later registration for the same target type replaces the earlier callback, as HashMap.put
     * does.
     */
    public void registerTargetCallback(String targetType, IntentCallback intentCallback) {
        this.targetCallbacks.put(targetType, intentCallback);
    }

    /**
     * As with registerTargetCallback, registering again for a type replaces the earlier callback.
     */
    public void registerFragmentCallback(String targetType, FragmentCallback fragmentCallback) {
        this.fragmentCallbacks.put(targetType, fragmentCallback);
    }

    /**
     * Returns the router's code for the URL; resolveTarget treats a null result as
     * TARGET_NOT_IMPLEMENT.
     */
    public String lookupTargetCode(String url) {
        RouterConfig router = NeutronConfigManage.getInstance().getConfig().getRouter();
        return router.getTargetCode(url);
    }

    /**
     * Reports whether the URL maps to a target code after rewriting, using a fresh bundle built
     * with a null second argument. It never consults the registered callbacks or the method map.
     * Example: with no config loaded it returns false at once.
     */
    public boolean hasRoute(String url) {
        NeutronConfig config = NeutronConfigManage.getInstance().getConfig();
        boolean found = false;
        if (config == null) {
            return false;
        }
        RouterConfig router = config.getRouter();
        Bundle2 createBundle = BundleFactory.getInstance().createBundle(url, null);
        Bundle2 applyRewrite = applyRewrite(createBundle);
        if (router.getTargetCode(applyRewrite.getUrl()) != null) {
            found = true;
        }
        return found;
    }

    /**
     * Maps a failed rewrite to an error: state URL_ERROR gives URL_ERROR, and every other
     * non-PARSE_OK state gives URL_PARAMETER_ERROR. In both branches a PointBuilder record is
     * built from the same error and bundle before the error is returned.
     */
    @NonNull
    private NeutronError buildRouteError(Bundle2 bundle2) {
        NeutronError neutronError;
        if (bundle2.getState() == Bundle2.RouteState.URL_ERROR) {
            neutronError = new NeutronError(ErrorInfo.URL_ERROR.getCode(), ErrorInfo.URL_ERROR.getMessage());
            new PointBuilder().setError(ErrorInfo.URL_ERROR).fromBundle(bundle2).build();
        } else {
            neutronError = new NeutronError(ErrorInfo.URL_PARAMETER_ERROR.getCode(), ErrorInfo.URL_PARAMETER_ERROR.getMessage());
            new PointBuilder().setError(ErrorInfo.URL_PARAMETER_ERROR).fromBundle(bundle2).build();
        }
        return neutronError;
    }

    /**
     * Any state other than PARSE_OK counts as failed.
     */
    private boolean isParseFailed(Bundle2 bundle2) {
        boolean failed;
        if (bundle2.getState() != Bundle2.RouteState.PARSE_OK) {
            failed = true;
        } else {
            failed = false;
        }
        return failed;
    }

    /**
     * Runs the request through the stages BEFORE_NEUTRON, target resolution, BEFORE_TARGET,
     * target invocation, AFTER_TARGET, result delivery and AFTER_NEUTRON. When
     * {@code forFragment} is set the fragment callbacks are consulted instead of the intent ones.
     */
    public void routeInternal(final Bundle2 bundle2, final boolean forFragment) {
        // Source stage: emits one fresh RouteRequest per subscription, seeded with the caller's
        // URL and source, phase BEFORE_NEUTRON and an id from NeutronTree.generateId. That id
        // later becomes NEUTRON_SOURCE_ID and the node id in NeutronTree.
        Observable created = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object obj) {
                subscribe((Subscriber) obj);
            }

            public void subscribe(Subscriber<? super RouteRequest> subscriber) {
                RouteRequest routeRequest = new RouteRequest();
                routeRequest.url = bundle2.getUrl();
                routeRequest.source = bundle2.getSource();
                routeRequest.phase = RouteRequest.RoutePhase.BEFORE_NEUTRON;
                routeRequest.id = NeutronTree.generateId();
                subscriber.onNext(routeRequest);
                subscriber.onCompleted();
            }
        });
        // Each String emitted by NeutronLifecycleManager.route is mapped back to the same request,
        // so that observable controls the flow. If it emits nothing, the route ends silently. If
        // it emits twice, every later stage runs twice for this request.
        Func1 notifyBeforeNeutron = new Func1() {
            @Override
            public Object call(Object obj) {
                return buildStream((RouteRequest) obj);
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                return NeutronLifecycleManager.route(routeRequest).map(new Func1() {
                    @Override
                    public Object call(Object obj) {
                        return passThrough((String) obj);
                    }

                    public RouteRequest passThrough(String str) {
                        return routeRequest;
                    }
                });
            }
        };
        Observable beforeNeutron = created.flatMap(notifyBeforeNeutron);
        // Rewrites the caller's bundle2, then replaces routeRequest.url with the rewritten URL.
        // Example: if the rewrite leaves the bundle in URL_ERROR, rewriteUrl returns null and the
        // stream fails with URL_ERROR. A valid URL with no router entry fails with
        // TARGET_NOT_IMPLEMENT.
        Func1 resolveTarget = new Func1() {
            @Override
            public Object call(Object obj) {
                return buildStream((RouteRequest) obj);
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                return Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object obj) {
                        subscribe((Subscriber) obj);
                    }

                    public void subscribe(Subscriber<? super RouteRequest> subscriber) {
                        Bundle2 rewriteUrl = NeutronManage.this.rewriteUrl(bundle2);
                        if (rewriteUrl == null) {
                            subscriber.onError(NeutronManage.this.buildRouteError(bundle2));
                            return;
                        }
                        routeRequest.url = rewriteUrl.getUrl();
                        routeRequest.targetCode = NeutronManage.this.lookupTargetCode(rewriteUrl.getUrl());
                        if (routeRequest.targetCode == null) {
                            subscriber.onError(new NeutronError(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), ErrorInfo.TARGET_NOT_IMPLEMENT.getMessage()));
                            return;
                        }
                        routeRequest.phase = RouteRequest.RoutePhase.BEFORE_TARGET;
                        // Every later stage reads the rewritten bundle from routeRequest.bundle,
                        // not bundle2.
                        routeRequest.bundle = rewriteUrl;
                        subscriber.onNext(routeRequest);
                        subscriber.onCompleted();
                    }
                });
            }
        };
        Observable targetResolved = beforeNeutron.flatMap(resolveTarget);
        // Second notification: listeners see phase BEFORE_TARGET with the target code already set,
        // and the same emission rules as the first notification apply.
        Func1 notifyBeforeTarget = new Func1() {
            @Override
            public Object call(Object obj) {
                return buildStream((RouteRequest) obj);
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                return NeutronLifecycleManager.route(routeRequest).map(new Func1() {
                    @Override
                    public Object call(Object obj) {
                        return passThrough((String) obj);
                    }

                    public RouteRequest passThrough(String str) {
                        return routeRequest;
                    }
                });
            }
        };
        Observable beforeTarget = targetResolved.flatMap(notifyBeforeTarget);
        Func1 invokeTarget = new Func1() {
            @Override
            public Object call(Object obj) {
                return buildStream((RouteRequest) obj);
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                return Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object obj) {
                        subscribe((Subscriber) obj);
                    }

                    public void subscribe(Subscriber<? super RouteRequest> subscriber) {
                        Object invoke;
                        // The target type is resolved from the rewritten bundle, once for each
                        // map. Example: with forFragment false and a callback registered only in
                        // fragmentCallbacks for that type, neither early branch runs and the
                        // method map is used.
                        IntentCallback intentCallback = NeutronManage.this.targetCallbacks.get(NeutronManage.this.resolveTargetType(routeRequest.bundle));
                        FragmentCallback fragmentCallback = NeutronManage.this.fragmentCallbacks.get(NeutronManage.this.resolveTargetType(routeRequest.bundle));
                        // A registered callback for the target type takes precedence over the method map
                        if (!forFragment && intentCallback != null) {
                            invoke = intentCallback.callback(routeRequest.bundle);
                            routeRequest.phase = RouteRequest.RoutePhase.AFTER_TARGET;
                            routeRequest.result = invoke;
                            subscriber.onNext(routeRequest);
                            subscriber.onCompleted();
                            return;
                        }
                        if (forFragment && fragmentCallback != null) {
                            invoke = fragmentCallback.callback(routeRequest.bundle);
                            routeRequest.phase = RouteRequest.RoutePhase.AFTER_TARGET;
                            routeRequest.result = invoke;
                            subscriber.onNext(routeRequest);
                            subscriber.onCompleted();
                            return;
                        }
                        // Method map fallback: a NeutronException from the lookup is converted
                        // with toError, and a null method becomes TARGET_NOT_IMPLEMENT; either one
                        // ends the route before AFTER_TARGET.
                        NeutronMethod method;
                        try {
                            method = NeutronMethodMap.getInstance().getMethod(routeRequest.bundle.getUrl());
                        } catch (NeutronException e) {
                            e.printStackTrace();
                            subscriber.onError(e.toError());
                            return;
                        }
                        if (method == null) {
                            subscriber.onError(new NeutronError(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), ErrorInfo.TARGET_NOT_IMPLEMENT.getMessage()));
                            return;
                        }
                        // Whatever the target returns, including null, is stored as the result;
                        // deliverResult decides what to do with it by its type.
                        invoke = method.invoke(routeRequest.bundle);
                        routeRequest.phase = RouteRequest.RoutePhase.AFTER_TARGET;
                        routeRequest.result = invoke;
                        subscriber.onNext(routeRequest);
                        subscriber.onCompleted();
                    }
                });
            }
        };
        Observable targetInvoked = beforeTarget.flatMap(invokeTarget);
        // Third notification: phase AFTER_TARGET, with the invocation result available to
        // listeners.
        Func1 notifyAfterTarget = new Func1() {
            @Override
            public Object call(Object obj) {
                return buildStream((RouteRequest) obj);
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                return NeutronLifecycleManager.route(routeRequest).map(new Func1() {
                    @Override
                    public Object call(Object obj) {
                        return passThrough((String) obj);
                    }

                    public RouteRequest passThrough(String str) {
                        return routeRequest;
                    }
                });
            }
        };
        Observable afterTarget = targetInvoked.flatMap(notifyAfterTarget);
        Func1 deliverResult = new Func1() {
            @Override
            public Object call(Object obj) {
                return buildStream((RouteRequest) obj);
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                return Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object obj) {
                        subscribe((Subscriber) obj);
                    }

                    public void subscribe(Subscriber<? super RouteRequest> subscriber) {
                        Object obj = routeRequest.result;
                        String str = routeRequest.id;
                        // The node is added before dispatch and for every result type, linking
                        // this request's id under the bundle's parent id.
                        NeutronTree.getInstance().addNode(routeRequest.bundle.getParentId(), routeRequest.id, new Data(routeRequest.bundle.getUri().toString()));
                        // Intent results get the request id as NEUTRON_SOURCE_ID and are started
                        // through the launcher; the host is recorded first.
                        if (obj instanceof Intent) {
                            NeutronManage.this.recordHost(routeRequest.bundle);
                            Intent intent = (Intent) obj;
                            intent.putExtra("NEUTRON_SOURCE_ID", str);
                            NeutronManage.this.openIntent(routeRequest.bundle, intent);
                        } else if (obj instanceof Fragment) {
                            Fragment fragment = (Fragment) obj;
                            Bundle bundle;
                            // Existing fragment arguments are extended rather than replaced, so
                            // values the target put there survive alongside NEUTRON_SOURCE_ID.
                            if (fragment.getArguments() == null) {
                                bundle = new Bundle();
                            } else {
                                bundle = fragment.getArguments();
                            }
                            bundle.putString("NEUTRON_SOURCE_ID", str);
                            fragment.setArguments(bundle);
                            routeRequest.bundle.getContainer().onFragment(fragment);
                        }
                        // A result that is neither an Intent nor a Fragment, such as null, is not
                        // dispatched, yet the route still advances to AFTER_NEUTRON.
                        routeRequest.phase = RouteRequest.RoutePhase.AFTER_NEUTRON;
                        subscriber.onNext(routeRequest);
                        subscriber.onCompleted();
                    }
                });
            }
        };
        Observable delivered = afterTarget.flatMap(deliverResult);
        // Final notification with phase AFTER_NEUTRON, sent after dispatch has happened.
        Func1 notifyAfterNeutron = new Func1() {
            @Override
            public Object call(Object obj) {
                return buildStream((RouteRequest) obj);
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                return NeutronLifecycleManager.route(routeRequest).map(new Func1() {
                    @Override
                    public Object call(Object obj) {
                        return passThrough((String) obj);
                    }

                    public RouteRequest passThrough(String str) {
                        return routeRequest;
                    }
                });
            }
        };
        Observable afterNeutron = delivered.flatMap(notifyAfterNeutron);
        // The completed request needs no further action, so the final emission is discarded.
        Action1 ignoreResult = new Action1<Object>() {
            @Override
            public void call(Object obj) {
            }
        };
        // Handles an error from any stage. A NeutronError goes to the bundle's listener and
        // container, each only when non-null; other throwables are only printed.
        Action1 errorAction = new Action1() {
            @Override
            public void call(Object obj) {
                reportError((Throwable) obj);
            }

            public void reportError(Throwable th) {
                if (th instanceof NeutronError) {
                    NeutronError neutronError = (NeutronError) th;
                    if (bundle2.getListener() != null) {
                        bundle2.getListener().onError(neutronError);
                    }
                    if (bundle2.getContainer() != null) {
                        bundle2.getContainer().onError(neutronError);
                    }
                } else {
                    th.printStackTrace();
                }
            }
        };
        // Subscribing starts the whole chain. No scheduler is applied here, so the stages built in
        // this method run on the subscribing thread or on whichever thread the lifecycle
        // observables emit on. Passing the error action means a failing stage is reported rather
        // than raising OnErrorNotImplementedException.
        afterNeutron.subscribe(ignoreResult, errorAction);
    }

    /**
     * Builds the parameter map sent with the remote router fetch. Only manufacturer and model are
     * replaced by empty strings when null; other values are stored as returned. The two task id
     * keys are added only when SdkHub.getWaxInfos is non-null.
     */
    private Map<String, String> buildDeviceInfo() {
        Map<String, String> hashMap = new HashMap<>();
        Map<String, String> deviceInfo = DeviceInfo2.getDeviceInfo();
        HostSdkManager instance = HostSdkManager.getInstance();
        HostInfo hostInfo = instance.getHostInfo();
        hashMap.put("deviceID", instance.getUserId());
        String str;
        if (deviceInfo.get("MANUFACTURER") == null) {
            str = "";
        } else {
            str = deviceInfo.get("MANUFACTURER");
        }
        hashMap.put("manufacturer", str);
        String model;
        if (Build.MODEL == null) {
            model = "";
        } else {
            model = Build.MODEL;
        }
        hashMap.put("model", model);
        hashMap.put("mc", instance.getVersionName());
        hashMap.put("os", "android");
        // Sent as a decimal string, so an API level of 28 becomes "28".
        hashMap.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put("token", hostInfo.getChannel());
        hashMap.put("uid", hostInfo.getAppId());
        hashMap.put("env", EnvironmentConfig.getInstance().getEnvironmentName());
        if (SdkHub.getWaxInfos() != null) {
            hashMap.put("baseCandleTaskID", SdkHub.getWaxInfos().getBaseCandleTaskID());
            hashMap.put("candleTaskID", SdkHub.getWaxInfos().getCandleTaskID());
        }
        return hashMap;
    }

    /**
     * Exact, case-sensitive membership test on schemes: "https" is accepted and "HTTPS" is not,
     * and null returns false while the list holds no null entry.
     */
    public boolean isSupportedScheme(String str) {
        return this.schemes.contains(str);
    }
}
