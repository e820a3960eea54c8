/*
 * Wraps a Volley Network and passes each request to the wrapped network, timing it by wall clock
 * and logging it. Unless the URL matches one of the two excluded reporting endpoints, a "net"
 * performance record is sent through MonitorDispatcher. The record carries the URL, the elapsed
 * milliseconds, a session_id taken from the Cookie header, the X-Trace-Id header and the active
 * network type. The response is returned unchanged.
 */
package unnamed;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lanrovan.android.monitorsdk.data.ReportField;

import java.util.HashMap;
import java.util.Map;

public class MonitoredNetwork implements Network {
    private Network delegate;
    private NetworkConfig config;

    private Map<String,Integer> requestCounts;

    public MonitoredNetwork(Network delegate, NetworkConfig config) {
        this.delegate = delegate;
        this.config = config;
        this.requestCounts = new HashMap<>();
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        long requestStart = System.currentTimeMillis();
        if (request != null && !TextUtils.isEmpty(request.getUrl())){
            DebugLogger.debug("NetMonitor",request.getUrl()+":request start");
        }
        NetworkResponse response = null;
        if (delegate != null) {
            // A VolleyError from the wrapped network propagates straight out, so failed requests
            // are neither logged as finished nor reported here.
            response = delegate.performRequest(request);
        }
        long requestFinish = System.currentTimeMillis();
        // The elapsed time covers only the wrapped call.
        long costTime = requestFinish-requestStart;
        if (request != null && !TextUtils.isEmpty(request.getUrl())){
            DebugLogger.debug("NetMonitor",request.getUrl()+":request finish");
            DebugLogger.debug("NetMonitor",request.getUrl()+":cost time:"+costTime);
            DebugLogger.debug("NetMonitor",request.getUrl()+":response code "+response.statusCode);
        }
        // 监控自身的上报请求不再统计
        if (request.getUrl() != null &&
                !request.getUrl().contains("https://common.example/client/api/getPrism")
                && !request.getUrl().contains("https://common.example/client/api/logs")) {
            reportRequest("net",request,costTime);
        }

        return response;
    }

    /**
     * Builds and dispatches one record. Any exception is swallowed, so reporting cannot fail the
     * request, and the cookie parsing has its own guard, so a bad cookie drops only the session
     * field.
     */
    private void reportRequest(String monitorType, Request request,long reqTime) {
        try {
            ReportData reportData = new ReportData();
            reportData.put(ReportField.MONITOR_TYPE,monitorType);
            reportData.put(ReportField.URL,request.getUrl());
            reportData.put(ReportField.COST_TIME,reqTime+"");
            Map<String,String> headers = request.getHeaders();
            try {

                String sessionId = extractSessionId(headers.get("Cookie"));
                if (!TextUtils.isEmpty(sessionId)) {
                    reportData.put(ReportField.SESSION_ID,sessionId);
                }
            } catch (Throwable e) {

            }
            reportData.put(ReportField.TRACE_ID,headers.get("X-Trace-Id"));
            // Records the active network's type name, or "unknown" when there is none.
            NetworkInfo networkInfo = ReportHelper.getActiveNetworkInfo(MonitorSdk.appContext);
            if (networkInfo != null) {
                reportData.put(ReportField.NET_STATE, networkInfo.getTypeName());
            } else {
                reportData.put(ReportField.NET_STATE,"unknown");
            }

            MonitorDispatcher.getInstance().report(MonitorType.MONITOR_PERFORMANCE,reportData,null);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the trimmed value of the first cookie whose trimmed name is exactly session_id, or
     * "" when there is no cookie or no such pair. For example, "a=1; session_id = abc ; b=2"
     * splits on ';', and the middle part splits on '=' into two pieces, so "abc" is returned. A
     * value that contains '=' splits into more than two pieces and is skipped.
     */
    private String extractSessionId(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return "";
        }
        String[] cookieOptions = cookie.split(";");
        if (cookieOptions != null && cookieOptions.length > 0) {
            for (String c :cookieOptions) {
                if (c.contains("session_id")) {
                    String[] keyValues = c.split("=");
                    if (keyValues.length == 2 && "session_id".equals(keyValues[0].trim())) {
                        return keyValues[1].trim();
                    }
                }
            }
        }
        return "";
    }

}
