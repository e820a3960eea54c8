/*
 * Posts analytics events to a logging endpoint as JSON. The body holds the event code, the device
 * model and a params object, which is the caller's properties plus the session id and an event
 * type and page state derived from the event name. The request goes on the default Volley queue,
 * and its response is not handled.
 */
package unnamed;

import android.os.Build;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class QaLogReporter {
    private static final String TAG = "aom";
    private static volatile QaLogReporter instance;

    private String              baseUrl = "http://client.example";

    private QaLogReporter() {
    }

    /**
     * Double-checked locking; instance is volatile so another thread never sees a partly built
     * object.
     */
    public static QaLogReporter getInstance() {
        if(instance == null) {
            synchronized(QaLogReporter.class) {
                if(instance == null) {
                    instance = new QaLogReporter();
                }
            }
        }
        return instance;
    }

    public void postQaLog(String event, JSONObject props) {
        JSONObject jsonBody = new JSONObject();
        // A JSONException is only logged, and the request is still sent with whatever fields were
        // put before it.
        try {
            jsonBody.put("event_code", event);
            jsonBody.put("phone_model", Build.MODEL);
            jsonBody.put("params", fillParams(event, props));
        } catch(JSONException e) {
            Logger2.debug(TAG, "postQALogs", e);
        }
        Request request = new JsonObjectRequestBuilder<>()
                .setHttpPath(baseUrl + "/sakura/api/logs")
                .setJsonObjectParams(jsonBody)
                .build();
        VolleyTools.getDefaultRequestQueue().add(request);
    }

    @NonNull
    private JSONObject fillParams(String event, JSONObject props) throws JSONException {
        // The caller's props object is filled in place, not copied; SkylineTracker passes a
        // separate copy.
        if(props == null) {
            props = new JSONObject();
        }
        props.put("session_id", SessionManager.getInstance().getSessionId());
        props.put("event_type", getEventType(event));
        props.put("page_state", getPageState(event));
        return props;
    }

    private String getEventType(String event) {
        // Example: "$AppStart" gives type page and state enter, "$AppViewScreen" gives page with a
        // null state, and any other name gives event with a null state.
        if("$AppEnd".equals(event) || "$AppStart".equals(event) || "$AppViewScreen".equals(event)) {
            return "page";
        }
        return "event";
    }

    private String getPageState(String event) {
        if("$AppEnd".equals(event)) {
            return "leave";
        } else if("$AppStart".equals(event)) {
            return "enter";
        }
        // JSONObject.put with a null value removes the key, so events other than app start and end
        // carry no page_state.
        return null;
    }
}
