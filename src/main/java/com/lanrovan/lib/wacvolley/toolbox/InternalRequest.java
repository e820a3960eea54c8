/*
 * Builds a configurable Volley request whose builder-style setters store a parser, a listener, a
 * priority, a body, a content type and params, which the overridden getters return in place of the
 * base defaults. Parsing a response runs in a fixed order: the base class's logging, a check that
 * a parser is set, a check of the JSON body for a non-zero "code" business error, and finally the
 * parser itself. Any throwable from the parser becomes a ParseError. A parsed result is delivered
 * to the listener only if one was set.
 */
package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class InternalRequest<T> extends WacRequest<T> {

    private Response.Listener<T> responseListener;

    private ResponseParser<T> parser;

    private Priority priority;

    private byte[] body;

    private String bodyContentType;

    private Map<String, String> params;

    public InternalRequest(final int method, final String url, final WacErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    public Response<T> parseNetworkResponse(final NetworkResponse response) {
        // Runs WacRequest's debug logging of the response. The base returns null, so its result is
        // ignored.
        super.parseNetworkResponse(response);

        if (parser == null) {
            return Response.error(new VolleyError("has no parser!"));
        }

        // The business-error check comes before the parser, so a JSON body with a non-zero "code"
        // never reaches the parser.
        final JsonObjectRequestBuilder.BusinessError businessError = testIsLanrovanBusinessError(response);
        if (businessError != null) {
            return Response.error(businessError);
        }

        try {
            return parser.parse(response);

        } catch (final Throwable t) {
            return Response.error(new ParseError(t));
        }
    }

    /**
     * Reads the body as a JSON object using the platform default charset. For
     * {"code":5005,"error":"expired"} it returns BusinessError(5005, "expired", raw JSON). It
     * returns null for {"code":0}, for a body without "code", and for non-object or unparseable
     * bodies.
     */
    private JsonObjectRequestBuilder.BusinessError testIsLanrovanBusinessError(final NetworkResponse response) {

        try {
            final ByteArrayInputStream in = new ByteArrayInputStream(response.data);
            final InputStreamReader isr = new InputStreamReader(in);
            final JsonObject object = JsonParser.parseReader(isr).getAsJsonObject();

            if (!object.has("code")) {
                return null;
            }

            final int code = object.get("code").getAsInt();
            if (code == 0) {
                return null;
            }

            // A missing "error" field gives an empty message rather than null.
            final String errorMsg = object.has("error") ? object.get("error").getAsString() : "";

            return new JsonObjectRequestBuilder.BusinessError(code, errorMsg, object.toString());

        } catch (final Throwable t) {
            // Swallowing every failure here lets non-JSON responses, or a "code" that is not an
            // int, fall through to the parser.
            return null;
        }
    }

    @Override
    public void deliverResponse(final T response) {
        // Without a listener, the parsed result is silently dropped.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    @Override
    public Priority getPriority() {
        // The default priority applies until setPriority is called.
        return priority != null ? priority : super.getPriority();
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // This is null until setParams is called. Volley's base getBody encodes these params only
        // when no explicit body was set.
        return params;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // An explicit body takes precedence over the encoded params.
        if (body != null) {
            return body;
        }

        return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        if (bodyContentType != null) {
            return bodyContentType;
        }

        return super.getBodyContentType();
    }

    /**
     * Each setter returns this for chaining. The parser must be set before a response arrives, or
     * parsing yields the "has no parser!" error.
     */
    public InternalRequest<T> setParser(final ResponseParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public InternalRequest<T> setResponseListener(final Response.Listener<T> responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public InternalRequest<T> setPriority(final Priority priority) {
        this.priority = priority;
        return this;
    }

    public InternalRequest<T> setBody(final byte[] body) {
        this.body = body;
        return this;
    }

    public InternalRequest<T> setBodyContentType(final String bodyContentType) {
        this.bodyContentType = bodyContentType;
        return this;
    }

    public InternalRequest<T> setParams(final Map<String, String> params) {
        this.params = params;
        return this;
    }
}
