package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects what a request needs; each setter returns the builder so calls chain, and build() makes
 * the request to add to a queue.
 */
public abstract class RequestBuilder<T, B extends RequestBuilder<T, B>> {

    protected String url;
    protected int method = Request.Method.POST;
    protected Response.Listener<T> responseListener;
    protected Response.ErrorListener errorListener;
    protected RetryPolicy retryPolicy;
    protected final Map<String, String> headers = new HashMap<>();

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }

    public B setUrl(String url) {
        this.url = url;
        return self();
    }

    public B setMethod(int method) {
        this.method = method;
        return self();
    }

    public B setResponseListener(Response.Listener<T> responseListener) {
        this.responseListener = responseListener;
        return self();
    }

    public B setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return self();
    }

    public B setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return self();
    }

    public B addHeader(String name, String value) {
        headers.put(name, value);
        return self();
    }

    public B setHeaders(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return self();
    }

    public abstract Request<T> build();

    /** The error listener as a WacErrorListener; a plain Volley listener still gets the VolleyError. */
    protected WacErrorListener wacErrorListener() {
        if (errorListener == null || errorListener instanceof WacErrorListener) {
            return (WacErrorListener) errorListener;
        }
        final Response.ErrorListener plain = errorListener;
        return new WacErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                plain.onErrorResponse(error);
            }

            @Override
            public void onErrorResponse(WacError error) {
                plain.onErrorResponse(error.getVolleyError());
            }
        };
    }

    /** Applies the headers and the retry policy shared by every builder. */
    protected <R extends com.lanrovan.lib.wacvolley.toolbox.WacRequest<T>> R finish(R request) {
        request.addHeaders(headers);
        request.setRetryPolicy(retryPolicy);
        return request;
    }
}
