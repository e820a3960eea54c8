/*
 * A route listener that applies authorization at two stages of a navigation. Prepare and cancel
 * pass straight through. Execute may block the route or show the authorization activity first, and
 * complete wraps or tags the resolved target with its AuthData. Both stages rebuild AuthData from
 * the router config for the request path. Each branch ends with a call to onCompleted or onError.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lanrovan.android.auth.act.AuthActivity;
import com.lanrovan.android.auth.view.ContainerFragment;
import com.lanrovan.android.neutron.vo.RouterConfig;
import com.lanrovan.android.neutron.vo.RouterInfo;

/**
 * 1. 对界面跳转进行授权监测
 *  a. 授权：页面保持原有跳转
 *  b. 拦截：提供跳转的授权弹框页面
 *  c. 监测：阻断正常的交互跳转流程
 */
public class NeutronLifecycle4Auth implements NeutronEventListener {

    @Override
    public void onPrepare(RouteRequest request, LifecycleCallback callback) {
        callback.onCompleted();
    }

    @Override
    public void onExecute(RouteRequest request, LifecycleCallback callback) {
        handleIntercept(request, callback);
    }

    @Override
    public void onComplete(RouteRequest request, LifecycleCallback callback) {
        handleFragment(request, callback);
    }

    @Override
    public void onCancel(RouteRequest request, LifecycleCallback callback) {
        callback.onCompleted();
    }

    /**
     * Returns null when the path has no router entry or its entry needs no auth. Otherwise
     * AuthDataFactory builds the data from the request source as bid plus the path, and the
     * entry's authType and authAction are copied in.
     */
    private AuthData buildAuthData(RouteRequest request) {
        String path = request.path;
        RouterConfig config = NeutronConfigManage.getInstance().getConfig().getRouter();
        RouterInfo routerInfo = config.getRouter(path);
        if(null == routerInfo) {
            Logger2.debug("auth-sdk", "routerInfo == null");
            return null;
        } else if (!routerInfo.needAuth) {
            Logger2.debug("auth-sdk", "统跳配置不需要授权");
            return null;
        }

        String bid = request.source;
        AuthData authData = AuthDataFactory.create(bid, path);
        authData.authType = routerInfo.authType;
        authData.authAction = routerInfo.authAction;
        Logger2.debug("auth-sdk", "授权结构authData:" + authData.toString());
        return authData;
    }

    /**
     * 拦截阶段，显示授权弹框，由用户确认是否授权，确认授权后才会继续跳转
     */
    void handleIntercept(RouteRequest request, LifecycleCallback callback) {
        AuthData authData = buildAuthData(request);

        // The login check runs first, so a logged-out user is never blocked, even with over-limit
        // data. Next, over-limit data fails the route with AUTH_ERROR, and invalid or already
        // authorized data passes. Only authAction "intercept" opens the dialog.
        if (!HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            Logger2.debug("auth-sdk", "如果未登陆，则不继续授权逻辑");
            callback.onCompleted();
        } else if (authData == null) {
            // 非授权相关逻辑，继续处理其他拦截逻辑
            callback.onCompleted();
        } else if (authData.overLimit) {
            Logger2.error("auth-sdk", "授权监测非法");
            Toast.makeText(request.activity, "授权数据超出调用范围，无法使用", Toast.LENGTH_SHORT).show();
            callback.onError(new NeutronError(AuthErrorCode.AUTH_ERROR.code, AuthErrorCode.AUTH_ERROR.message));
        } else if (!authData.valid) {
            callback.onCompleted();
        } else if (AuthorizationMap.isAuthorized(authData.authCode)) {
            callback.onCompleted();
        } else if (authData == null) {
            // 非拦截流程，不做任何处理
            callback.onCompleted();
        } else if (authData.authAction.equals("intercept")) {
            // The AuthData goes along as JSON in the auth-data extra; any result other than
            // RESULT_OK cancels the route with AUTH_CANCEL.
            Intent intent = new Intent(request.activity, AuthActivity.class);
            intent.putExtra("auth-data", authData.toJson());

            ActivityResultObservable.of(request.activity)
                    .start(intent).subscribe(new ResultAction() {
                @Override
                public void call(Object o) {
                    ActivityResult result = (ActivityResult) o;
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        callback.onError(new NeutronError(AuthErrorCode.AUTH_CANCEL.code, AuthErrorCode.AUTH_CANCEL.message));
                        return;
                    }

                    // Stores the approved route's source id on AuthManager before the route
                    // continues.
                    AuthManager.getInstance().sourceId = request.sourceId;
                    callback.onCompleted();
                }
            });
        } else {
            callback.onCompleted();
        }
    }

    /**
     * 监测阶段，对跳转目标进行授权封装
     */
    void handleFragment(RouteRequest request, LifecycleCallback callback) {
        AuthData authData = buildAuthData(request);

        // Fragment targets go on even when the user is logged out. No callback is made here
        // because each branch below makes one.
        if (HostSdkManager.getInstance().getHostInfo().isLoggedIn() || request.target instanceof Fragment) {
            // do nothing，不要在这里就callback
        } else {
            Logger2.debug("auth-sdk", "如果未登陆，则不继续授权逻辑");
            callback.onCompleted();
            return;
        }

        if (authData == null) {
            // 非授权相关逻辑，继续处理其他拦截逻辑
            callback.onCompleted();
        } else if (!authData.valid) {
            callback.onCompleted();
        } else if (!AuthorizationMap.isAuthorizedForFragment(authData.authCode)){
            callback.onCompleted();
        } else {
            // 如果是Fragment，直接封装一层
            Activity context = request.activity;
            // The target type picks the wrapping: a Fragment is replaced by a ContainerFragment
            // bound to it and the data, an Intent's data is registered in AuthManager under the
            // source id, and any other target goes with the activity to AuthDataFactory.
            if (request.target instanceof Fragment) {
                Fragment container = (Fragment) request.target;
                // 写入SourceId
                Bundle args = null;
                // Existing arguments are reused, so the source id is added without losing the
                // target's own arguments.
                if (container.getArguments() == null) {
                    args = new Bundle();
                } else {
                    args = container.getArguments();
                }
                args.putString("NEUTRON_SOURCE_ID", request.sourceId);
                container.setArguments(args);
                ContainerFragment fragment = new ContainerFragment();
                fragment.bind(container, authData);
                // request.target now holds the container, so anything reading the request
                // afterwards gets the wrapper.
                request.target = fragment;
            } else if (request.target instanceof Intent) {
                // 不做特殊处理，将授权数据注册到AuthManager中
                AuthManager.getInstance().register(request.sourceId, authData);
            } else {
                AuthDataFactory.create(context, authData, request.sourceId);
            }

            callback.onCompleted();
        }
    }
}
