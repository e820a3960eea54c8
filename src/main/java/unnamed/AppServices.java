package unnamed;

import android.content.Context;

import com.android.volley.Request;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the services the SDK parts share (context, app info, request executor, plugins),
 * registered by SdkInitializer2, and the services built on them: wax manager, config and the
 * remote config service.
 */
public class AppServices {
    private static final AppServices instance = new AppServices();

    private ContextProvider contextProvider;
    private AppInfoSource appInfo;
    private RequestExecutor requestExecutor;
    private final List<Plugin> plugins = new ArrayList<>();
    private WaxListCache waxManager;
    private final Config config = new Config();
    private final ConfigService configService = new ConfigService();
    private final Logger2 logger = new Logger2();
    private final TopicBus topicBus = new TopicBus();

    public static AppServices getInstance() {
        return instance;
    }

    public synchronized void register(Object service) {
        if (service instanceof ContextProvider) {
            contextProvider = (ContextProvider) service;
        }
        if (service instanceof AppInfoSource) {
            appInfo = (AppInfoSource) service;
        }
        if (service instanceof RequestExecutor) {
            requestExecutor = (RequestExecutor) service;
        }
        if (service instanceof Plugin) {
            plugins.add((Plugin) service);
        }
    }

    public Context getContext() {
        return contextProvider.getContext();
    }

    public AppInfoSource getAppInfo() {
        return appInfo;
    }

    public synchronized WaxListCache getWaxManager() {
        if (waxManager == null) {
            waxManager = new WaxListCache();
        }
        return waxManager;
    }

    public TopicBus getTopicBus() {
        return topicBus;
    }

    public Logger2 getLogger() {
        return logger;
    }

    public Config getConfig() {
        return config;
    }

    public ConfigService getConfigService() {
        return configService;
    }

    /** The SDK config: its version names the cache folders. */
    public static class Config {
        public String getVersion() {
            return HostSdkManager.getInstance().getVersionName();
        }
    }

    /** Fetches a named remote config through the registered request executor. */
    public class ConfigService {
        static final String CONFIG_PATH = "/trinity/config/";

        /**
         * Posts the params as JSON to the config path of the name; the answer's body text goes
         * to onSuccess, a failed request to onError.
         */
        public void fetch(String name, Map<String, String> params, final ResultCallback callback) {
            final byte[] body = new JSONObject(params).toString().getBytes();
            final Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            RemoteRequest<String> request = new RemoteRequest<String>(AppGlobals.getServerUrl() + CONFIG_PATH + name,
                    Request.Method.POST, new RemoteResponse.ErrorCallback() {
                @Override
                public void onError(RouterUpdateEvent event) {
                    callback.onError(event);
                }
            }) {
                @Override
                public byte[] getBody() {
                    return body;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return headers;
                }
            };
            requestExecutor.execute(request, new RemoteResponse.SuccessCallback<RemoteResponse>() {
                @Override
                public void onSuccess(RemoteResponse response) {
                    callback.onSuccess(new String(response.getData()));
                }
            });
        }
    }
}
