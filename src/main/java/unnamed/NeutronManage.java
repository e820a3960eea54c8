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
    private static transient boolean[] $jacocoData;
    private static NeutronManage instance;
    private boolean initialized;
    List<String> schemes;
    private Map<String, IntentCallback> targetCallbacks;
    private Map<String, FragmentCallback> fragmentCallbacks;

    static {
        boolean[] probes = $jacocoData();
        instance = new NeutronManage();
        probes[107] = true;
    }

    private NeutronManage() {
        boolean[] probes = $jacocoData();
        this.initialized = false;
        probes[1] = true;
        this.schemes = new ArrayList<>();
        probes[2] = true;
        this.targetCallbacks = new HashMap<>();
        probes[3] = true;
        this.fragmentCallbacks = new HashMap<>();
        probes[4] = true;
        this.schemes.add("nt");
        probes[5] = true;
        this.schemes.add("http");
        probes[6] = true;
        this.schemes.add("https");
        probes[7] = true;
    }

    public static NeutronManage getInstance() {
        boolean[] probes = $jacocoData();
        NeutronManage neutronManage = instance;
        probes[0] = true;
        return neutronManage;
    }

    public void initRouter() {
        boolean[] probes = $jacocoData();
        if (this.initialized) {
            probes[8] = true;
            return;
        }
        this.initialized = true;
        probes[9] = true;
        AppServices.getInstance().getConfigService().fetch("neutronRouterRewrite", buildDeviceInfo(), new ResultCallback() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void onSuccess(Object obj) {
                boolean[] $jacocoInit = $jacocoInit();
                updateRouter((String) obj);
                $jacocoInit[9] = true;
            }

            public void updateRouter(String str) {
                boolean[] $jacocoInit = $jacocoInit();
                try {
                    EncryptUtils.decrypt(str, EncryptUtils.secretKey);
                    $jacocoInit[1] = true;
                    NeutronConfigManage.getInstance().setRemoteConfig(str);
                    $jacocoInit[2] = true;
                    RouterCodec.saveBytes(str.getBytes(), RouterCodec.getConfigPath());
                    $jacocoInit[3] = true;
                    Log.d("路由生效", "Router data : " + str);
                } catch (Exception e) {
                    $jacocoInit[5] = true;
                    Log.e("路由更新失败", String.valueOf(e.getMessage()));
                    $jacocoInit[6] = true;
                    $jacocoInit[7] = true;
                    return;
                }
                $jacocoInit[4] = true;
                $jacocoInit[7] = true;
            }

            @Override
            public void onError(RouterUpdateEvent routerUpdateEvent) {
                $jacocoInit()[8] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = brp.a(8412614505363546332L, "com/lanrovan/android/neutron/NeutronManage$1", 10);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        });
        probes[10] = true;
    }

    public void route(Bundle2 bundle2) {
        boolean[] probes = $jacocoData();
        routeInternal(bundle2, false);
        probes[11] = true;
    }

    private void recordHost(Bundle2 bundle2) {
        boolean[] probes = $jacocoData();
        String host = bundle2.getUri().getHost();
        probes[12] = true;
        SdkHub.refreshCurrentSdk(host);
        probes[13] = true;
    }

    private String resolveTargetType(Bundle2 bundle2) {
        boolean[] probes = $jacocoData();
        RouterConfig router = NeutronConfigManage.getInstance().getConfig().getRouter();
        probes[14] = true;
        String targetType = router.getTargetType(bundle2.getUrl());
        probes[15] = true;
        return targetType;
    }

    private void openIntent(Bundle2 bundle2, Intent intent) {
        boolean[] probes = $jacocoData();
        NeutronActivityFactory.getLauncher().startWithRequest(bundle2, intent);
        probes[16] = true;
    }

    public void routeWithFallback(Bundle2 bundle2) {
        boolean[] probes = $jacocoData();
        routeInternal(bundle2, true);
        probes[17] = true;
    }

    @VisibleForTesting
    public Bundle2 rewriteUrl(Bundle2 bundle2) {
        boolean[] probes = $jacocoData();
        Bundle2 applyRewrite = applyRewrite(bundle2);
        probes[18] = true;
        if (isParseFailed(applyRewrite)) {
            probes[19] = true;
            return null;
        }
        probes[20] = true;
        return applyRewrite;
    }

    private Bundle2 applyRewrite(Bundle2 bundle2) {
        boolean[] probes = $jacocoData();
        NeutronConfig config = NeutronConfigManage.getInstance().getConfig();
        if (config == null) {
            probes[21] = true;
            return bundle2;
        }
        RewriteConfig rewrite = config.getRewrite();
        probes[22] = true;
        Bundle2 rewrite2 = rewrite.rewrite(bundle2);
        probes[23] = true;
        return rewrite2;
    }

    public void registerTargetCallback(String str, IntentCallback intentCallback) {
        boolean[] probes = $jacocoData();
        this.targetCallbacks.put(str, intentCallback);
        probes[24] = true;
    }

    public void registerFragmentCallback(String str, FragmentCallback fragmentCallback) {
        boolean[] probes = $jacocoData();
        this.fragmentCallbacks.put(str, fragmentCallback);
        probes[25] = true;
    }

    public String lookupTargetCode(String str) {
        boolean[] probes = $jacocoData();
        RouterConfig router = NeutronConfigManage.getInstance().getConfig().getRouter();
        probes[26] = true;
        String targetCode = router.getTargetCode(str);
        probes[27] = true;
        return targetCode;
    }

    public boolean hasRoute(String str) {
        boolean[] probes = $jacocoData();
        NeutronConfig config = NeutronConfigManage.getInstance().getConfig();
        boolean z = false;
        if (config == null) {
            probes[28] = true;
            return false;
        }
        RouterConfig router = config.getRouter();
        probes[29] = true;
        Bundle2 createBundle = BundleFactory.getInstance().createBundle(str, null);
        probes[30] = true;
        Bundle2 applyRewrite = applyRewrite(createBundle);
        probes[31] = true;
        if (router.getTargetCode(applyRewrite.getUrl()) != null) {
            probes[32] = true;
            z = true;
        } else {
            probes[33] = true;
        }
        probes[34] = true;
        return z;
    }

    @NonNull
    private NeutronError buildRouteError(Bundle2 bundle2) {
        NeutronError neutronError;
        boolean[] probes = $jacocoData();
        if (bundle2.getState() == Bundle2.RouteState.URL_ERROR) {
            probes[63] = true;
            neutronError = new NeutronError(ErrorInfo.URL_ERROR.getCode(), ErrorInfo.URL_ERROR.getMessage());
            probes[64] = true;
            new PointBuilder().setError(ErrorInfo.URL_ERROR).fromBundle(bundle2).build();
            probes[65] = true;
        } else {
            neutronError = new NeutronError(ErrorInfo.URL_PARAMETER_ERROR.getCode(), ErrorInfo.URL_PARAMETER_ERROR.getMessage());
            probes[66] = true;
            new PointBuilder().setError(ErrorInfo.URL_PARAMETER_ERROR).fromBundle(bundle2).build();
            probes[67] = true;
        }
        probes[68] = true;
        return neutronError;
    }

    private boolean isParseFailed(Bundle2 bundle2) {
        boolean z;
        boolean[] probes = $jacocoData();
        if (bundle2.getState() != Bundle2.RouteState.PARSE_OK) {
            probes[69] = true;
            z = true;
        } else {
            z = false;
            probes[70] = true;
        }
        probes[71] = true;
        return z;
    }

    /**
     * Runs the request through the stages BEFORE_NEUTRON, target resolution, BEFORE_TARGET,
     * target invocation, AFTER_TARGET, result delivery and AFTER_NEUTRON. When
     * {@code forFragment} is set the fragment callbacks are consulted instead of the intent ones.
     */
    public void routeInternal(final Bundle2 bundle2, final boolean forFragment) {
        boolean[] probes = $jacocoData();
        Observable created = Observable.create(new Observable.OnSubscribe() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void call(Object obj) {
                boolean[] $jacocoInit = $jacocoInit();
                subscribe((Subscriber) obj);
                $jacocoInit[7] = true;
            }

            public void subscribe(Subscriber<? super RouteRequest> subscriber) {
                boolean[] $jacocoInit = $jacocoInit();
                RouteRequest routeRequest = new RouteRequest();
                $jacocoInit[1] = true;
                routeRequest.url = bundle2.getUrl();
                $jacocoInit[2] = true;
                routeRequest.source = bundle2.getSource();
                routeRequest.phase = RouteRequest.RoutePhase.BEFORE_NEUTRON;
                $jacocoInit[3] = true;
                routeRequest.id = NeutronTree.generateId();
                $jacocoInit[4] = true;
                subscriber.onNext(routeRequest);
                $jacocoInit[5] = true;
                subscriber.onCompleted();
                $jacocoInit[6] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = brp.a(1669931081806586893L, "com/lanrovan/android/neutron/NeutronManage$11", 8);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        });
        Func1 notifyBeforeNeutron = new Func1() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public Object call(Object obj) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable<RouteRequest> stream = buildStream((RouteRequest) obj);
                $jacocoInit[2] = true;
                return stream;
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable map = NeutronLifecycleManager.route(routeRequest).map(new Func1() {
                    private static transient boolean[] $jacocoData;

                    {
                        boolean[] $jacocoInit = $jacocoInit();
                        $jacocoInit[0] = true;
                    }

                    @Override
                    public Object call(Object obj) {
                        boolean[] $jacocoInit = $jacocoInit();
                        RouteRequest request = passThrough((String) obj);
                        $jacocoInit[2] = true;
                        return request;
                    }

                    public RouteRequest passThrough(String str) {
                        boolean[] $jacocoInit = $jacocoInit();
                        RouteRequest request = routeRequest;
                        $jacocoInit[1] = true;
                        return request;
                    }

                    private static boolean[] $jacocoInit() {
                        boolean[] $jacocoInit = $jacocoData;
                        if ($jacocoInit == null) {
                            $jacocoInit = brp.a(-7729138027635952226L, "com/lanrovan/android/neutron/NeutronManage$10$1", 3);
                            $jacocoData = $jacocoInit;
                        }
                        return $jacocoInit;
                    }
                });
                $jacocoInit[1] = true;
                return map;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = brp.a(828644170419696686L, "com/lanrovan/android/neutron/NeutronManage$10", 3);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        };
        probes[72] = true;
        Observable beforeNeutron = created.flatMap(notifyBeforeNeutron);
        Func1 resolveTarget = new Func1() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public Object call(Object obj) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable<RouteRequest> stream = buildStream((RouteRequest) obj);
                $jacocoInit[2] = true;
                return stream;
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable create = Observable.create(new Observable.OnSubscribe() {
                    private static transient boolean[] $jacocoData;

                    {
                        boolean[] $jacocoInit = $jacocoInit();
                        $jacocoInit[0] = true;
                    }

                    @Override
                    public void call(Object obj) {
                        boolean[] $jacocoInit = $jacocoInit();
                        subscribe((Subscriber) obj);
                        $jacocoInit[9] = true;
                    }

                    public void subscribe(Subscriber<? super RouteRequest> subscriber) {
                        boolean[] $jacocoInit = $jacocoInit();
                        Bundle2 rewriteUrl = NeutronManage.this.rewriteUrl(bundle2);
                        if (rewriteUrl == null) {
                            $jacocoInit[1] = true;
                            subscriber.onError(NeutronManage.this.buildRouteError(bundle2));
                            $jacocoInit[2] = true;
                            return;
                        }
                        routeRequest.url = rewriteUrl.getUrl();
                        $jacocoInit[3] = true;
                        routeRequest.targetCode = NeutronManage.this.lookupTargetCode(rewriteUrl.getUrl());
                        if (routeRequest.targetCode == null) {
                            $jacocoInit[4] = true;
                            subscriber.onError(new NeutronError(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), ErrorInfo.TARGET_NOT_IMPLEMENT.getMessage()));
                            $jacocoInit[5] = true;
                            return;
                        }
                        routeRequest.phase = RouteRequest.RoutePhase.BEFORE_TARGET;
                        routeRequest.bundle = rewriteUrl;
                        $jacocoInit[6] = true;
                        subscriber.onNext(routeRequest);
                        $jacocoInit[7] = true;
                        subscriber.onCompleted();
                        $jacocoInit[8] = true;
                    }

                    private static boolean[] $jacocoInit() {
                        boolean[] $jacocoInit = $jacocoData;
                        if ($jacocoInit == null) {
                            $jacocoInit = brp.a(-7293293128447962578L, "com/lanrovan/android/neutron/NeutronManage$9$1", 10);
                            $jacocoData = $jacocoInit;
                        }
                        return $jacocoInit;
                    }
                });
                $jacocoInit[1] = true;
                return create;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = brp.a(2688546727757440605L, "com/lanrovan/android/neutron/NeutronManage$9", 3);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        };
        probes[73] = true;
        Observable targetResolved = beforeNeutron.flatMap(resolveTarget);
        Func1 notifyBeforeTarget = new Func1() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public Object call(Object obj) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable<RouteRequest> stream = buildStream((RouteRequest) obj);
                $jacocoInit[2] = true;
                return stream;
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable map = NeutronLifecycleManager.route(routeRequest).map(new Func1() {
                    private static transient boolean[] $jacocoData;

                    {
                        boolean[] $jacocoInit = $jacocoInit();
                        $jacocoInit[0] = true;
                    }

                    @Override
                    public Object call(Object obj) {
                        boolean[] $jacocoInit = $jacocoInit();
                        RouteRequest request = passThrough((String) obj);
                        $jacocoInit[2] = true;
                        return request;
                    }

                    public RouteRequest passThrough(String str) {
                        boolean[] $jacocoInit = $jacocoInit();
                        RouteRequest request = routeRequest;
                        $jacocoInit[1] = true;
                        return request;
                    }

                    private static boolean[] $jacocoInit() {
                        boolean[] $jacocoInit = $jacocoData;
                        if ($jacocoInit == null) {
                            $jacocoInit = brp.a(-3612857415446089948L, "com/lanrovan/android/neutron/NeutronManage$8$1", 3);
                            $jacocoData = $jacocoInit;
                        }
                        return $jacocoInit;
                    }
                });
                $jacocoInit[1] = true;
                return map;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = brp.a(5659730922503986700L, "com/lanrovan/android/neutron/NeutronManage$8", 3);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        };
        probes[74] = true;
        Observable beforeTarget = targetResolved.flatMap(notifyBeforeTarget);
        Func1 invokeTarget = new Func1() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public Object call(Object obj) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable<RouteRequest> stream = buildStream((RouteRequest) obj);
                $jacocoInit[2] = true;
                return stream;
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable create = Observable.create(new Observable.OnSubscribe() {
                    private static transient boolean[] $jacocoData;

                    {
                        boolean[] $jacocoInit = $jacocoInit();
                        $jacocoInit[0] = true;
                    }

                    @Override
                    public void call(Object obj) {
                        boolean[] $jacocoInit = $jacocoInit();
                        subscribe((Subscriber) obj);
                        $jacocoInit[19] = true;
                    }

                    public void subscribe(Subscriber<? super RouteRequest> subscriber) {
                        Object invoke;
                        boolean[] $jacocoInit = $jacocoInit();
                        IntentCallback intentCallback = NeutronManage.this.targetCallbacks.get(NeutronManage.this.resolveTargetType(routeRequest.bundle));
                        $jacocoInit[1] = true;
                        FragmentCallback fragmentCallback = NeutronManage.this.fragmentCallbacks.get(NeutronManage.this.resolveTargetType(routeRequest.bundle));
                        // A registered callback for the target type takes precedence over the method map
                        if (forFragment) {
                            $jacocoInit[2] = true;
                        } else if (intentCallback != null) {
                            $jacocoInit[4] = true;
                            invoke = intentCallback.callback(routeRequest.bundle);
                            $jacocoInit[5] = true;
                            routeRequest.phase = RouteRequest.RoutePhase.AFTER_TARGET;
                            routeRequest.result = invoke;
                            $jacocoInit[16] = true;
                            subscriber.onNext(routeRequest);
                            $jacocoInit[17] = true;
                            subscriber.onCompleted();
                            $jacocoInit[18] = true;
                            return;
                        } else {
                            $jacocoInit[3] = true;
                        }
                        if (!forFragment) {
                            $jacocoInit[6] = true;
                        } else if (fragmentCallback != null) {
                            $jacocoInit[8] = true;
                            invoke = fragmentCallback.callback(routeRequest.bundle);
                            $jacocoInit[9] = true;
                            routeRequest.phase = RouteRequest.RoutePhase.AFTER_TARGET;
                            routeRequest.result = invoke;
                            $jacocoInit[16] = true;
                            subscriber.onNext(routeRequest);
                            $jacocoInit[17] = true;
                            subscriber.onCompleted();
                            $jacocoInit[18] = true;
                            return;
                        } else {
                            $jacocoInit[7] = true;
                        }
                        NeutronMethod method;
                        try {
                            method = NeutronMethodMap.getInstance().getMethod(routeRequest.bundle.getUrl());
                        } catch (NeutronException e) {
                            $jacocoInit[10] = true;
                            e.printStackTrace();
                            $jacocoInit[11] = true;
                            subscriber.onError(e.toError());
                            $jacocoInit[12] = true;
                            return;
                        }
                        if (method == null) {
                            $jacocoInit[13] = true;
                            subscriber.onError(new NeutronError(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), ErrorInfo.TARGET_NOT_IMPLEMENT.getMessage()));
                            $jacocoInit[14] = true;
                            return;
                        }
                        invoke = method.invoke(routeRequest.bundle);
                        $jacocoInit[15] = true;
                        routeRequest.phase = RouteRequest.RoutePhase.AFTER_TARGET;
                        routeRequest.result = invoke;
                        $jacocoInit[16] = true;
                        subscriber.onNext(routeRequest);
                        $jacocoInit[17] = true;
                        subscriber.onCompleted();
                        $jacocoInit[18] = true;
                    }

                    private static boolean[] $jacocoInit() {
                        boolean[] $jacocoInit = $jacocoData;
                        if ($jacocoInit == null) {
                            $jacocoInit = brp.a(-2769740710064761036L, "com/lanrovan/android/neutron/NeutronManage$7$1", 20);
                            $jacocoData = $jacocoInit;
                        }
                        return $jacocoInit;
                    }
                });
                $jacocoInit[1] = true;
                return create;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = brp.a(7834081411089956156L, "com/lanrovan/android/neutron/NeutronManage$7", 3);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        };
        probes[75] = true;
        Observable targetInvoked = beforeTarget.flatMap(invokeTarget);
        Func1 notifyAfterTarget = new Func1() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public Object call(Object obj) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable<RouteRequest> stream = buildStream((RouteRequest) obj);
                $jacocoInit[2] = true;
                return stream;
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable map = NeutronLifecycleManager.route(routeRequest).map(new Func1() {
                    private static transient boolean[] $jacocoData;

                    {
                        boolean[] $jacocoInit = $jacocoInit();
                        $jacocoInit[0] = true;
                    }

                    @Override
                    public Object call(Object obj) {
                        boolean[] $jacocoInit = $jacocoInit();
                        RouteRequest request = passThrough((String) obj);
                        $jacocoInit[2] = true;
                        return request;
                    }

                    public RouteRequest passThrough(String str) {
                        boolean[] $jacocoInit = $jacocoInit();
                        RouteRequest request = routeRequest;
                        $jacocoInit[1] = true;
                        return request;
                    }

                    private static boolean[] $jacocoInit() {
                        boolean[] $jacocoInit = $jacocoData;
                        if ($jacocoInit == null) {
                            $jacocoInit = brp.a(4306059048940569612L, "com/lanrovan/android/neutron/NeutronManage$6$1", 3);
                            $jacocoData = $jacocoInit;
                        }
                        return $jacocoInit;
                    }
                });
                $jacocoInit[1] = true;
                return map;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = brp.a(-6059206605980070658L, "com/lanrovan/android/neutron/NeutronManage$6", 3);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        };
        probes[76] = true;
        Observable afterTarget = targetInvoked.flatMap(notifyAfterTarget);
        Func1 deliverResult = new Func1() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public Object call(Object obj) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable<RouteRequest> stream = buildStream((RouteRequest) obj);
                $jacocoInit[2] = true;
                return stream;
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable create = Observable.create(new Observable.OnSubscribe() {
                    private static transient boolean[] $jacocoData;

                    {
                        boolean[] $jacocoInit = $jacocoInit();
                        $jacocoInit[0] = true;
                    }

                    @Override
                    public void call(Object obj) {
                        boolean[] $jacocoInit = $jacocoInit();
                        subscribe((Subscriber) obj);
                        $jacocoInit[17] = true;
                    }

                    public void subscribe(Subscriber<? super RouteRequest> subscriber) {
                        boolean[] $jacocoInit = $jacocoInit();
                        Object obj = routeRequest.result;
                        String str = routeRequest.id;
                        $jacocoInit[1] = true;
                        NeutronTree.getInstance().addNode(routeRequest.bundle.getParentId(), routeRequest.id, new Data(routeRequest.bundle.getUri().toString()));
                        if (obj instanceof Intent) {
                            $jacocoInit[2] = true;
                            NeutronManage.this.recordHost(routeRequest.bundle);
                            Intent intent = (Intent) obj;
                            $jacocoInit[3] = true;
                            intent.putExtra("NEUTRON_SOURCE_ID", str);
                            $jacocoInit[4] = true;
                            NeutronManage.this.openIntent(routeRequest.bundle, intent);
                            $jacocoInit[5] = true;
                        } else if (obj instanceof Fragment) {
                            Fragment fragment = (Fragment) obj;
                            $jacocoInit[7] = true;
                            Bundle bundle;
                            if (fragment.getArguments() == null) {
                                bundle = new Bundle();
                                $jacocoInit[8] = true;
                            } else {
                                bundle = fragment.getArguments();
                                $jacocoInit[9] = true;
                            }
                            $jacocoInit[10] = true;
                            bundle.putString("NEUTRON_SOURCE_ID", str);
                            $jacocoInit[11] = true;
                            fragment.setArguments(bundle);
                            $jacocoInit[12] = true;
                            routeRequest.bundle.getContainer().onFragment(fragment);
                            $jacocoInit[13] = true;
                        } else {
                            $jacocoInit[6] = true;
                        }
                        routeRequest.phase = RouteRequest.RoutePhase.AFTER_NEUTRON;
                        $jacocoInit[14] = true;
                        subscriber.onNext(routeRequest);
                        $jacocoInit[15] = true;
                        subscriber.onCompleted();
                        $jacocoInit[16] = true;
                    }

                    private static boolean[] $jacocoInit() {
                        boolean[] $jacocoInit = $jacocoData;
                        if ($jacocoInit == null) {
                            $jacocoInit = brp.a(3990860132086845316L, "com/lanrovan/android/neutron/NeutronManage$5$1", 18);
                            $jacocoData = $jacocoInit;
                        }
                        return $jacocoInit;
                    }
                });
                $jacocoInit[1] = true;
                return create;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = brp.a(-4249674025806485040L, "com/lanrovan/android/neutron/NeutronManage$5", 3);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        };
        probes[77] = true;
        Observable delivered = afterTarget.flatMap(deliverResult);
        Func1 notifyAfterNeutron = new Func1() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public Object call(Object obj) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable<RouteRequest> stream = buildStream((RouteRequest) obj);
                $jacocoInit[2] = true;
                return stream;
            }

            public Observable<RouteRequest> buildStream(final RouteRequest routeRequest) {
                boolean[] $jacocoInit = $jacocoInit();
                Observable map = NeutronLifecycleManager.route(routeRequest).map(new Func1() {
                    private static transient boolean[] $jacocoData;

                    {
                        boolean[] $jacocoInit = $jacocoInit();
                        $jacocoInit[0] = true;
                    }

                    @Override
                    public Object call(Object obj) {
                        boolean[] $jacocoInit = $jacocoInit();
                        RouteRequest request = passThrough((String) obj);
                        $jacocoInit[2] = true;
                        return request;
                    }

                    public RouteRequest passThrough(String str) {
                        boolean[] $jacocoInit = $jacocoInit();
                        RouteRequest request = routeRequest;
                        $jacocoInit[1] = true;
                        return request;
                    }

                    private static boolean[] $jacocoInit() {
                        boolean[] $jacocoInit = $jacocoData;
                        if ($jacocoInit == null) {
                            $jacocoInit = brp.a(-1037686380595587824L, "com/lanrovan/android/neutron/NeutronManage$4$1", 3);
                            $jacocoData = $jacocoInit;
                        }
                        return $jacocoInit;
                    }
                });
                $jacocoInit[1] = true;
                return map;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = brp.a(1012366698342163276L, "com/lanrovan/android/neutron/NeutronManage$4", 3);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        };
        probes[78] = true;
        Observable afterNeutron = delivered.flatMap(notifyAfterNeutron);
        Action1 ignoreResult = new Action1<Object>() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void call(Object obj) {
                $jacocoInit()[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = brp.a(-2301185319809038521L, "com/lanrovan/android/neutron/NeutronManage$2", 2);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        };
        Action1 errorAction = new Action1() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            @Override
            public void call(Object obj) {
                boolean[] $jacocoInit = $jacocoInit();
                reportError((Throwable) obj);
                $jacocoInit[11] = true;
            }

            public void reportError(Throwable th) {
                boolean[] $jacocoInit = $jacocoInit();
                if (th instanceof NeutronError) {
                    NeutronError neutronError = (NeutronError) th;
                    $jacocoInit[1] = true;
                    if (bundle2.getListener() == null) {
                        $jacocoInit[2] = true;
                    } else {
                        $jacocoInit[3] = true;
                        bundle2.getListener().onError(neutronError);
                        $jacocoInit[4] = true;
                    }
                    if (bundle2.getContainer() == null) {
                        $jacocoInit[5] = true;
                    } else {
                        $jacocoInit[6] = true;
                        bundle2.getContainer().onError(neutronError);
                        $jacocoInit[7] = true;
                    }
                    $jacocoInit[8] = true;
                } else {
                    th.printStackTrace();
                    $jacocoInit[9] = true;
                }
                $jacocoInit[10] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] $jacocoInit = $jacocoData;
                if ($jacocoInit == null) {
                    $jacocoInit = brp.a(-209329669439263819L, "com/lanrovan/android/neutron/NeutronManage$3", 12);
                    $jacocoData = $jacocoInit;
                }
                return $jacocoInit;
            }
        };
        probes[79] = true;
        afterNeutron.subscribe(ignoreResult, errorAction);
        probes[80] = true;
    }

    private Map<String, String> buildDeviceInfo() {
        boolean[] probes = $jacocoData();
        Map<String, String> hashMap = new HashMap<>();
        probes[81] = true;
        Map<String, String> deviceInfo = DeviceInfo2.getDeviceInfo();
        probes[82] = true;
        HostSdkManager instance = HostSdkManager.getInstance();
        probes[83] = true;
        HostInfo hostInfo = instance.getHostInfo();
        probes[84] = true;
        hashMap.put("deviceID", instance.getUserId());
        probes[85] = true;
        String str;
        if (deviceInfo.get("MANUFACTURER") == null) {
            str = "";
            probes[86] = true;
        } else {
            str = deviceInfo.get("MANUFACTURER");
            probes[87] = true;
        }
        hashMap.put("manufacturer", str);
        probes[88] = true;
        String model;
        if (Build.MODEL == null) {
            model = "";
            probes[89] = true;
        } else {
            model = Build.MODEL;
            probes[90] = true;
        }
        hashMap.put("model", model);
        probes[91] = true;
        hashMap.put("mc", instance.getVersionName());
        probes[92] = true;
        hashMap.put("os", "android");
        probes[93] = true;
        hashMap.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        probes[94] = true;
        hashMap.put("token", hostInfo.getChannel());
        probes[95] = true;
        hashMap.put("uid", hostInfo.getAppId());
        probes[96] = true;
        hashMap.put("env", EnvironmentConfig.getInstance().getEnvironmentName());
        probes[97] = true;
        if (SdkHub.getWaxInfos() != null) {
            hashMap.put("baseCandleTaskID", SdkHub.getWaxInfos().getBaseCandleTaskID());
            probes[98] = true;
            hashMap.put("candleTaskID", SdkHub.getWaxInfos().getCandleTaskID());
            probes[99] = true;
        }
        return hashMap;
    }

    public boolean isSupportedScheme(String str) {
        boolean[] probes = $jacocoData();
        boolean contains = this.schemes.contains(str);
        probes[100] = true;
        return contains;
    }

    private static boolean[] $jacocoData() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = brp.a(-6757605638935499002L, "com/lanrovan/android/neutron/NeutronManage", 108);
            $jacocoData = probes;
        }
        return probes;
    }
}
