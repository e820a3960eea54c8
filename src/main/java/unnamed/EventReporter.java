package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Reports tracking events to the Skyline tracker.
 *
 */
public class EventReporter {
    private static volatile EventReporter instance = null;
    private boolean enabled;

    /** the format of params */
    private ParamFormat format = ParamFormat.Jsonify;

    /**
     * Created lazily on first call. The second null check runs under the class lock, so two
     * threads racing past the first check still build only one instance.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    private EventReporter() {
    }

    /**
     * Returns true if the SkylineTracker config is available and has a session id.
     *
     * @return true if events can be tracked
     */
    private boolean isAvailable() {
        // Events are dropped, not queued, until the tracker has a config with a session id.
        AnalyticsSession config = SkylineTracker.getConfig();
        return config != null && config.getSessionId() != null;
    }

    /**
     * Logs an event with a single parameter.
     *
     * @param key    the key of event
     * @param param  the parameter string
     */
    public synchronized void logEvent(String key, String param) {
        // An empty or null param leaves the map empty, so the event is tracked without properties.
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(param)) {
            map.put("param", param);
        }
        logEventWithParams(key, map);
    }

    /**
     * Logs an event with the given params.
     * @param key        the key of event
     * @param paramsMap  params of key
     */
    public synchronized void logEventWithParams(String key, Map<String, String> paramsMap) {
        // Disabled or unavailable reporting returns silently. Only a missing key is logged as an
        // error.
        if (!this.enabled) {
            return;
        }
        if (!isAvailable()) {
            return;
        }
        if (StringUtils3.isEmpty(key)) {
            Logger2.error("PointSkylineEvent", "The key is null");
            return;
        }
        if (paramsMap == null || paramsMap.size() == 0) {
            SkylineTracker.trackEvent(key);
            Logger2.debug("PointFlurryEvent", "param is empty");

        } else {
            // The format decides the property shape. For {"a":"1"}, Transform sends {"_a":"1"} and
            // None sends {"a":"1"}. Jsonify sends {"skl_params":"{\"a\":\"1\"}"}, which is the
            // whole map as one string field.
            JSONObject json = new JSONObject();
            try {
                if (this.format == ParamFormat.Transform) {
                    json = prefixParamKeys(paramsMap);
                } else if (this.format == ParamFormat.None) {
                    json = toJsonObject(paramsMap);
                } else if (this.format == ParamFormat.Jsonify) {
                    json.put("skl_params", toJsonObject(paramsMap).toString());
                }
                SkylineTracker.trackEventWithProps(key, json);
                Logger2.debug("PointFlurryEvent", "param:" + json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private JSONObject prefixParamKeys(Map<String, String> params) throws JSONException {
        JSONObject json = new JSONObject();
        for (String name : params.keySet()) {
            json.put("_" + name, params.get(name));    //    just prefix param keys
        }
        return json;
    }

    private JSONObject toJsonObject(Map<String, String> params) throws JSONException {
        JSONObject json = new JSONObject();
        for (String name : params.keySet()) {
            json.put(name, params.get(name));
        }
        return json;
    }
}
