/*
 * Sends an event log as a JSON request through Volley's default request queue. getInstance is
 * synchronized and creates the single instance lazily; that instance holds the base URLs. postLog
 * wraps the caller's map with the event code, device model and app key, then queues the request
 * without attaching a listener.
 */
package unnamed;

import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter {

  private static LogReporter instance;

  private String moneyBaseUrl = "https://main.example";

  private String blackholeBaseUrl = "https://collector.example";

  private String clientBaseUrl = "https://logs.example";

  private LogReporter() {
  }

  public static synchronized LogReporter getInstance() {
    if (instance == null) {
      instance = new LogReporter();
    }
    return instance;
  }

  public void postLog(String appKey, String event, Map<String, String> map) {
    // The caller's map becomes the nested params object of the record.
    JSONObject params = new JSONObject(map);
    JSONObject raw = new JSONObject();
    try {
      raw.put("event_code", event);
      raw.put("phone_model", Build.MODEL);
      raw.put("params", params);
      raw.put("app_key", appKey);
    } catch (JSONException ignored) {
    }

    // do post request through the client server
    // raw: event_code, phone_model, params, app_key
    JsonObjectRequestBuilder<JSONObject> builder = new JsonObjectRequestBuilder<JSONObject>();
    Request request = builder.setHttpPath(clientBaseUrl + "/sakura/api/logs")
        .setJsonObjectParams(raw)
        .build();

    // Volley sends queued requests on its own threads, so postLog returns before the request
    // completes.
    RequestQueue q = VolleyTools.getDefaultRequestQueue();
    q.add(request);
  }
}
