/*
 * Provides an abstract Volley request base that builds headers on every getHeaders call. It takes
 * values from HostSdkManager, appends the session_id cookie from SessionManager and adds a trace
 * id only when absent. Headers live in one lazily created map that addHeader and addHeaders also
 * write into. That map persists across calls and is returned directly, so caller headers survive
 * except the five fixed ones, which are overwritten each time. setRetryPolicy enforces a 10-second
 * minimum timeout. parseNetworkResponse only logs and returns null, so subclasses must produce the
 * real Response.
 */
package com.lanrovan.lib.wacvolley.toolbox;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.HostSdkManager;
import unnamed.Logger2;
import unnamed.SessionManager;

public abstract class WacRequest<T> extends Request<T> {

    /** 默认超时时间(毫秒). */
    public static final int DEFAULT_TIMEOUT_MS = 10000;

    /**
     * These are the header names getHeaders fills on every call.
     */
    public static final String HEADER_APPVER       = "X-Appver";
    public static final String HEADER_PLATFORM     = "X-Platform";
    public static final String HEADER_DEVICEID     = "X-Deviceid";
    public static final String HEADER_MC           = "X-Mc";
    public static final String HEADER_TOKEN        = "X-Access-Token";
    public static final String HEADER_TRACE_ID     = "X-Trace-Id";
    public static final String COOKIE_SESSION_ID   = "session_id";

    // 服务端自定义错误码
    public static final int EC_TOKEN_EXPIRY = 5005;
    public static final int EC_TOKEN_FAILED = 5004;

    /**
     * This is created on first use by any header method. It is never replaced, so added headers
     * accumulate.
     */
    private Map<String, String> mHeaders;

    /**
     * A request built without a method defaults to POST.
     */
    public WacRequest(final String url, final WacErrorListener errorListener) {
        this(Method.POST, url, errorListener);
    }

    public WacRequest(final int method, final String url, final WacErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        checkHeaderNull();

        final HostSdkManager mgr = HostSdkManager.getInstance();

        // These five entries are rewritten on every call, replacing any same-named value added
        // through addHeader.
        mHeaders.put(HEADER_APPVER, mgr.getChannel());
        mHeaders.put(HEADER_PLATFORM, String.valueOf(mgr.getVersionCode()));
        mHeaders.put(HEADER_DEVICEID, mgr.getUserId());
        mHeaders.put(HEADER_MC, mgr.getVersionName());
        mHeaders.put(HEADER_TOKEN, mgr.getHostInfo().getToken());

        // Given an existing cookie "a=1", the result is "a=1; session_id=<id>". A cookie that
        // already contains the text "session_id" anywhere is left unchanged. An empty or missing
        // cookie becomes just "session_id=<id>".
        final String cookie = mHeaders.get("Cookie");
        final String sessionIdCookie = WacRequest.COOKIE_SESSION_ID + "=" + SessionManager.getInstance().getSessionId();
        if (!TextUtils.isEmpty(cookie)) {
            if (!cookie.contains(COOKIE_SESSION_ID)) {
                mHeaders.put("Cookie", cookie + "; " + sessionIdCookie);
            }
        } else {
            mHeaders.put("Cookie", sessionIdCookie);
        }

        // A caller-supplied trace id is kept. Otherwise the first call stores one, and later calls
        // reuse it because the map persists.
        if (!mHeaders.containsKey(HEADER_TRACE_ID)) {
            mHeaders.put(HEADER_TRACE_ID, SessionManager.getInstance().getTraceId());
        }

        if (Logger2.enabled) {
            try {
                Logger2.debug("WacVolley Request -->", "------------------------------------------------------");
                // Any method other than GET is logged as POST.
                Logger2.debug("WacVolley Request -->", "method     : " + ((getMethod() == Method.GET) ? "GET" : "POST"));
                for (final Map.Entry<String, String> entry : mHeaders.entrySet()) {
                    // 不输出令牌和会话 Cookie
                    final String headerValue = HEADER_TOKEN.equals(entry.getKey()) || "Cookie".equals(entry.getKey())
                            ? "***" : entry.getValue();
                    Logger2.debug("WacVolley Request -->", "header     : " + entry.getKey() + " = " + headerValue);
                }
                // getParams can throw AuthFailureError. The surrounding catch keeps logging
                // failures from affecting the request.
                Logger2.debug("WacVolley Request -->", "params     : " + getParams());
                Logger2.debug("WacVolley Request -->", "url        : " + getOriginUrl());
                Logger2.debug("WacVolley Request -->", "------------------------------------------------------");
            } catch (final Throwable t) {
                // Do nothing.
            }
        }

        // This hook runs after the headers are assembled and logged. It is package-private, so
        // only subclasses in this package can override it.
        getHeadersInner();

        // The live map is returned, so later changes through addHeader are visible to the same
        // object.
        return mHeaders;
    }

    void getHeadersInner() {
        // Do nothing.
    }

    /**
     * A null or empty map is ignored. Entries overwrite existing headers with the same name.
     */
    public void addHeaders(final Map<String, String> headers) {
        checkHeaderNull();

        if (headers != null && !headers.isEmpty()) {
            mHeaders.putAll(headers);
        }
    }

    public void addHeader(final String headerName, final String value) {
        checkHeaderNull();

        mHeaders.put(headerName, value);
    }

    private void checkHeaderNull() {
        if (mHeaders == null) {
            mHeaders = new HashMap<>();
        }
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Only the current timeout is compared. A 2500 ms policy is replaced by 10000 ms with zero
        // retries, while a 15000 ms policy is kept with its own retry count.
        if (retryPolicy == null || retryPolicy.getCurrentTimeout() < DEFAULT_TIMEOUT_MS) {
            // 不重试
            retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        }

        return super.setRetryPolicy(retryPolicy);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        // Logging decodes the body with the charset from the response headers, defaulting to
        // UTF-8. Any failure during logging is ignored.
        if (Logger2.enabled) {
            try {
                Logger2.debug("WacVolley Response <--", "------------------------------------------------------");

                Logger2.debug("WacVolley Response <--", "url           : " + getOriginUrl());

                Logger2.debug("WacVolley Response <--", "statusCode    : " + response.statusCode);
                for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                    Logger2.debug("WacVolley Response <--", "header        : " + entry.getKey() + " = " + entry.getValue());
                }
                Logger2.debug("WacVolley Response <--", "notModified   : " + response.notModified);
                Logger2.debug("WacVolley Response <--", "networkTimeMs : " + response.networkTimeMs);
                Logger2.debug("WacVolley Response <--", "rawData       : " + Arrays.toString(response.data));
                Logger2.debug("WacVolley Response <--", "responseData  : " + new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                Logger2.debug("WacVolley Response <--", "------------------------------------------------------");
            } catch (final Throwable t) {

            }
        }

        // This null is not a usable result. InternalRequest calls this method only for logging and
        // discards the return value.
        return null;
    }

}
