/*
 * A singleton that starts the authorization layer and decides whether a page may be shown. init
 * runs once: it sets the production hosts, fixes the theme color, registers route and lifecycle
 * listeners, subscribes to the config topics and hooks activity callbacks. Topic messages are
 * parsed through AuthConfigManager and are cached and written to disk only when parsing succeeds.
 * checkAuth turns a page node into AuthData and checks its code against AuthorizationMap.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthManager {
    private static AuthManager instance = new AuthManager();

    private static String waxToBidTopic = "waxToBid";
    public static String authorizationListTopic = "authorizationList";

    private List<AuthEventListener> authListeners = new ArrayList<>();
    private List<AuthChangeListener> changeListeners = new ArrayList<>();
    /**
     * Keyed by route source id: register puts an entry and unregister removes it, so each entry is
     * handed out at most once.
     */
    private Map<String, AuthData> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Set only in init, so it reads 0 until init runs.
     */
    int primaryColor;

    // 授权确认后记录的路由来源ID
    String sourceId = "";

    private boolean initialized = false;
    private String logTag = "AuthManager";

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return instance;
    }

    public void init() {
        // Repeated calls do nothing. The flag is set before any work, so a failure partway through
        // is not retried.
        if (initialized) {
            return;
        }

        initialized = true;

        HostManager.setHost("sdk-auth-host", HostEnvironment.PRODUCTION, "https://common.auth.example");
        HostManager.setHost("sdk-download-host", HostEnvironment.PRODUCTION, "https://common.auth.example");

        // 注意，主题色写死
        primaryColor = Color.parseColor("#FF5B60");

        NeutronLifecycleManager.register(new AuthRouteListener());
        NeutronLifecycleManager.register(new NeutronLifecycle4Auth());

        subscribeAuthTopics();

        // 监听页面生命周期事件
        Application context = (Application) HostSdkManager.getInstance().getContext();
        context.registerActivityLifecycleCallbacks(new AuthLifecycleCallbacks());
    }

    protected void register(String sourceId, AuthData data) {
        // Empty ids and null data are dropped without notice, so nothing is stored under an empty
        // key.
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }

        if (data == null) {
            return;
        }

        pendingCallbacks.put(sourceId, data);
    }

    protected AuthData unregister(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }

        // Removing both returns and forgets the entry, so a second call with the same id returns
        // null.
        return pendingCallbacks.remove(sourceId);
    }

    /**
     * Called from init and again on user logon. The subject topic is always subscribed, and the
     * authorization-list topic only when the host runs in debug mode.
     */
    public void subscribeAuthTopics() {
        AppServices.getInstance().getTopicBus().subscribe(waxToBidTopic, null, new ResultCallback(){

            @Override
            public void onSuccess(Object text) {
                saveSubjectConfig((String)text);
            }

            @Override
            public void onError(RouterUpdateEvent routerUpdateEvent) {
                Log.d(waxToBidTopic, routerUpdateEvent.getMessage());
            }

            public void saveSubjectConfig(String text) {
                SubjectConfig config = AuthConfigManager.getInstance().parseSubjectConfig(text);
                if (config != null) {
                    AuthConfigManager.getInstance().setSubjectConfig(config);
                    // The raw encrypted text is stored, not the parsed result, so the next lazy
                    // load decrypts it the same way.
                    AuthFileUtil.writeFile(text.getBytes(), AuthFileUtil.getSubjectFilePath());
                }
                Log.d(waxToBidTopic, text);
            }
        });
        if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
            AppServices.getInstance().getTopicBus().subscribe(authorizationListTopic, null, new ResultCallback(){
                @Override
                public void onSuccess(Object text) {
                    saveAuthorizations((String)text);
                }

                @Override
                public void onError(RouterUpdateEvent routerUpdateEvent) {
                    Log.d(authorizationListTopic, routerUpdateEvent.getMessage());
                }

                public void saveAuthorizations(String text) {
                    AuthorizationMap map = AuthConfigManager.getInstance().parseAuthorizations(text);
                    if (map != null) {
                        AuthConfigManager.getInstance().setAuthorizations(map);
                        AuthFileUtil.writeFile(text.getBytes(), AuthFileUtil.getAuthorizationFilePath());
                    }
                    Log.d(authorizationListTopic, text);
                }
            });
        }
    }

    public void unsubscribeAuthTopics() {
        // Only the authorization-list topic is released here; the subject topic stays subscribed.
        AppServices.getInstance().getTopicBus().unsubscribe(authorizationListTopic);
    }

    /**
     * 根据页面节点进行授权监测
     */
    public boolean checkAuth(Fragment fragment) {
        Node2 node = NodeUtil.getFragmentNode(fragment);
        return checkAuthNode(node, fragment.getContext());
    }

    public boolean checkAuth(Activity activity) {
        Node2 node = NodeUtil.getActivityNode(activity);
        return checkAuthNode(node, activity);
    }

    /**
     * Returns false for a missing node and for over-limit or invalid data, showing a toast only
     * when over the limit. Otherwise the result is AuthorizationMap's answer for the auth code.
     * The node's parent id serves as the bid and its data source as the path.
     */
    private boolean checkAuthNode(Node2 node, Context context) {
        if (node == null) {
            return false;
        }

        AuthData data = AuthDataFactory.create(node.parent.id, node.data.source);
        if (data.overLimit) {
            Toast.makeText(context, "授权数据超出调用范围，无法使用", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (data.valid == false) {
            return false;
        }

        return AuthorizationMap.isAuthorized(data.authCode);
    }

    public int getColor() {
        return primaryColor;
    }

    public void notifyAuthListeners(Object data) {
        for (AuthEventListener listener : authListeners) {
            listener.onEvent(data);
        }
    }

    public void notifyDataListeners(Object data) {
        for (AuthChangeListener listener : changeListeners) {
            listener.onChange(data);
        }
    }
}
