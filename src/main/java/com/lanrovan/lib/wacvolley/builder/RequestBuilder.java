package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.lanrovan.lib.wacvolley.toolbox.InternalRequest;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects a request's parts with chained setters; build() makes the request.
 */
@SuppressWarnings("unchecked")
public class RequestBuilder<T, B extends RequestBuilder<T, B>> {

    protected String url;
    protected int method = Request.Method.POST;
    protected byte[] body;
    protected String bodyContentType;
    protected Map<String, String> params;
    protected final Map<String, String> headers = new HashMap<>();
    protected ResponseParser<T> parser;
    protected Response.Listener<T> responseListener;
    protected Response.ErrorListener errorListener;
    protected RetryPolicy retryPolicy;

    public B setUrl(String url) {
        this.url = url;
        return (B) this;
    }

    public B setMethod(int method) {
        this.method = method;
        return (B) this;
    }

    public B setBody(byte[] body) {
        this.body = body;
        return (B) this;
    }

    public B setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
        return (B) this;
    }

    public B setParams(Map<String, String> params) {
        this.params = params;
        return (B) this;
    }

    public B addHeader(String name, String value) {
        headers.put(name, value);
        return (B) this;
    }

    public B setHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (B) this;
    }

    public B setParser(ResponseParser<T> parser) {
        this.parser = parser;
        return (B) this;
    }

    public B setResponseListener(Response.Listener<T> responseListener) {
        this.responseListener = responseListener;
        return (B) this;
    }

    public B setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return (B) this;
    }

    public B setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return (B) this;
    }

    protected ResponseParser<T> defaultParser() {
        return parser;
    }

    /** A plain Volley listener is handed the Volley error itself. */
    static WacErrorListener asWacErrorListener(final Response.ErrorListener listener) {
        if (listener == null || listener instanceof WacErrorListener) {
            return (WacErrorListener) listener;
        }
        return new WacErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }

            @Override
            public void onErrorResponse(WacError error) {
                listener.onErrorResponse(error.getVolleyError());
            }
        };
    }

    public Request<T> build() {
        InternalRequest<T> request = new InternalRequest<>(method, url, asWacErrorListener(errorListener));
        request.setParser(parser != null ? parser : defaultParser())
                .setResponseListener(responseListener)
                .setBody(body)
                .setBodyContentType(bodyContentType)
                .setParams(params);
        request.addHeaders(headers);
        request.setRetryPolicy(retryPolicy);
        return request;
    }
}
