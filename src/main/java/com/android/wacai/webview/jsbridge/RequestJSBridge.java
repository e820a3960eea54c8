/*
 * Performs an HTTP request described by JS and replies with its status, headers and body. The JSON
 * overload reads url, method, optional headers and body, then calls the typed overload. That
 * overload checks the method against a lowercase table and merges the caller's Cookie header with
 * the cookies stored for the URL. It adds the WebView's user agent and the remaining headers, then
 * queues a Volley byte-array request on the default queue. The parser keeps the raw bytes and
 * headers, the listener packs them into a JSON reply, and request errors go to the callback's
 * error method.
 */
package com.android.wacai.webview.jsbridge;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.lanrovan.webview.helper.WacCookieManager;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.ByteArrayRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RawResponse;

public class RequestJSBridge {
    private static final String COOKIE = "Cookie";

    /**
     * Maps lowercase method names to Volley method codes. Lookups lower-case the JS value with
     * Locale.ROOT, so "POST" and "Post" both match whatever the device locale.
     */
    private Map<String, Integer> methodMap = new HashMap<String, Integer>();

    public RequestJSBridge() {
        methodMap.put("get", Request.Method.GET);
        methodMap.put("post", Request.Method.POST);
        methodMap.put("put", Request.Method.PUT);
        methodMap.put("delete", Request.Method.DELETE);
        methodMap.put("head", Request.Method.HEAD);
        methodMap.put("options", Request.Method.OPTIONS);
        methodMap.put("trace", Request.Method.TRACE);
        methodMap.put("patch", Request.Method.PATCH);
    }

    public void request(final IWacWebView webView, final JSONObject data, final JsResponseCallback callback) throws Exception {
        final Map<String, String> headerMap = new HashMap<>();
        // getString throws when url or method is absent; the exception propagates to the caller.
        final String host = data.getString("url");
        String method = data.getString("method");
        JSONObject map = data.optJSONObject("headers");
        if (map != null) {
            Iterator<String> iter = map.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                headerMap.put(key, map.getString(key));
            }
        }
        // A missing body becomes an empty string, so the request always gets a body, possibly of
        // zero bytes.
        String body = data.optString("body");
        request(webView, host, method, headerMap, body, callback);
    }

    public void request(IWacWebView webView, String host, String method, Map<String, String> headerMap, String body, final JsResponseCallback callback) throws Exception {
        // An empty url or method gets an error reply instead of an exception.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(method)) {
            callback.error("url or method 不能为空");
            return;
        }
        ByteArrayRequestBuilder request = new ByteArrayRequestBuilder<>();
        request.setUrl(host);
        Integer methodCode = methodMap.get(method.toLowerCase(Locale.ROOT));
        if (methodCode == null) {
            callback.error("unsupported method: " + method);
            return;
        }
        request.setMethod(methodCode);
        // getBytes encodes the body with the platform default charset.
        request.setBody(body.getBytes());
        String cookieValue = "";
        // The caller's Cookie value comes first, then the cookies stored for the URL, joined by
        // ";". For example, a=1 from JS and b=2 stored give a=1;b=2. The header is added even when
        // both values are empty.
        if (headerMap.containsKey("Cookie")) {
            cookieValue = headerMap.get("Cookie");
        }
        String cookies = WacCookieManager.get().getCookie(host);
        if (!TextUtils.isEmpty(cookies)) {
            cookieValue += (!TextUtils.isEmpty(cookieValue) ? ";" : "");
            cookieValue += cookies;
        }
        request.addHeader("Cookie", cookieValue);
        request.addHeader("User-Agent", webView.getSetting().getUserAgentString());
        Iterator<Map.Entry<String, String>> it = headerMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // Skips the Cookie entry already merged above; the comparison is case-sensitive, so
            // only the exact key "Cookie" is skipped.
            if (COOKIE.equals(entry.getKey())) {
                continue;
            }
            request.addHeader(entry.getKey(), entry.getValue());
        }
        // The parser wraps the response bytes and headers unconverted, so the listener receives a
        // RawResponse; cache headers come from standard HTTP header parsing.
        request.setParser(networkResponse -> Response.success(new RawResponse(networkResponse.data,
                networkResponse.headers), HttpHeaderParser.parseCacheHeaders(networkResponse)));
        // Reply shape is {"code": status, "headers": {...}, "body": text}, with the body decoded
        // using the default charset.
        request.setResponseListener(response -> {
            RawResponse rawResponse = (RawResponse) response;
            JSONObject result = new JSONObject();
            try {
                JSONObject headers = new JSONObject();
                if (rawResponse.headers != null) {
                    Iterator<Map.Entry<String, String>> iterator = rawResponse.headers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> header = iterator.next();
                        headers.put(header.getKey(), header.getValue());
                    }
                }
                result.put("code", rawResponse.statusCode);
                result.put("headers", headers);
                result.put("body", new String(rawResponse.data));
                callback.callback(result.toString());
            } catch (JSONException e) {
                callback.error(e.toString());
            }
        });
        request.setErrorListener(new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                if (callback != null) {
                    callback.error(error.getMessage());
                }
            }
        });
        // The request is only queued here; the reply reaches JS later through the response or
        // error listener.
        VolleyTools.getDefaultRequestQueue().add(request.build());
    }
}
