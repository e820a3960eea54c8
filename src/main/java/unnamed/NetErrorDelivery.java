/*
 * Wraps a Volley ResponseDelivery and passes every response and error to the wrapped delivery
 * unchanged. After an error is delivered, and only while ReportHelper reports a network
 * connection, it also sends a "netError" performance record. The record holds the URL, the active
 * network type, and stack-trace text and its hash built from the VolleyError; the two excluded
 * reporting endpoints are skipped. Responses are never reported.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
import com.android.volley.VolleyError;
import com.lanrovan.android.monitorsdk.data.ReportField;

import java.util.HashMap;
import java.util.Map;

public class NetErrorDelivery implements ResponseDelivery {
    private ResponseDelivery delegate;
    private NetworkConfig config;

    private Context context;
    private Map<String,Integer> pendingUrls;

    public NetErrorDelivery(Context context, ResponseDelivery delegate, NetworkConfig config) {
        this.delegate = delegate;
        this.config = config;
        this.pendingUrls = new HashMap<String,Integer>();
        this.context = context;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        if (delegate != null) {
            delegate.postResponse(request,response);
        }
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        if (delegate != null) {
            delegate.postResponse(request,response,runnable);
        }
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        // The app's error callback is delivered first; everything after it is best effort, and its
        // exceptions are swallowed.
        if (delegate != null) {
            delegate.postError(request,error);
        }

        // Errors that occur while the device has no connection are passed on but not reported.
        if (!ReportHelper.isNetworkConnected(context)) {
            return;
        }
        try {
            String url = request.getUrl();
            // 监控自身的上报请求不再统计
            if (url != null &&
                    (url.contains("https://common.example/client/api/logs")
                    || request.getUrl().contains("https://common.example/client/api/getPrism"))) {
                return;
            }
            ReportData reportData = new ReportData();
            reportData.put(ReportField.MONITOR_TYPE,"netError");
            reportData.put(ReportField.URL,url);
            NetworkInfo networkInfo = ReportHelper.getActiveNetworkInfo(MonitorSdk.appContext);
            if (networkInfo != null) {
                reportData.put(ReportField.NET_STATE, networkInfo.getTypeName());
            } else {
                reportData.put(ReportField.NET_STATE,"unknown");
            }

            // ReportHelper builds both fields from the same error, one with the stack-trace field
            // and one with its hash field.
            reportData.put(ReportField.RESPONSE_INFO,ReportHelper.buildErrorInfo(ReportField.STACK_TRACE,error,null));
            reportData.put(ReportField.RESPONSE_INFO_HASH,ReportHelper.buildErrorInfo(ReportField.STACK_TRACE_HASH,error,null));

            MonitorDispatcher.getInstance().report(MonitorType.MONITOR_PERFORMANCE,reportData,null);
            DebugLogger.debug("NetMonitor","netError info send");
            pendingUrls.remove(url);
        } catch (Exception e) {

        }
    }
}
