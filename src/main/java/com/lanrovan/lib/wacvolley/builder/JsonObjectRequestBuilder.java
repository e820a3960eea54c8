package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.lanrovan.lib.wacvolley.toolbox.InternalRequest;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;

import org.json.JSONObject;

/**
 * Builds a POST of a JSON object to a full URL. The answer is read into the result class (a
 * JSONObject when none is set) unless a parser is given; a nonzero "code" becomes a BusinessError.
 */
public class JsonObjectRequestBuilder<T> extends RequestBuilder<T, JsonObjectRequestBuilder<T>> {

    private JSONObject jsonObjectParams;
    private Class<T> resultClass;
    private ResponseParser<T> parser;

    public JsonObjectRequestBuilder<T> setHttpPath(String httpPath) {
        return setUrl(httpPath);
    }

    public JsonObjectRequestBuilder<T> setJsonObjectParams(JSONObject jsonObjectParams) {
        this.jsonObjectParams = jsonObjectParams;
        return this;
    }

    public JsonObjectRequestBuilder<T> setResultClass(Class<T> resultClass) {
        this.resultClass = resultClass;
        return this;
    }

    public JsonObjectRequestBuilder<T> setParser(ResponseParser<T> parser) {
        this.parser = parser;
        return this;
    }

    @Override
    public Request<T> build() {
        byte[] body = jsonObjectParams == null ? null : jsonObjectParams.toString().getBytes();
        return finish(new InternalRequest<T>(method, url, wacErrorListener())
                .setParser(parser != null ? parser : new JsonParser())
                .setResponseListener(responseListener)
                .setPriority(Request.Priority.NORMAL)
                .setBody(body)
                .setBodyContentType("application/json; charset=utf-8"));
    }

    private final class JsonParser implements ResponseParser<T> {
        @Override
        @SuppressWarnings("unchecked")
        public Response<T> parse(com.android.volley.NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                T result = resultClass == null || resultClass == JSONObject.class
                        ? (T) new JSONObject(json) : new Gson().fromJson(json, resultClass);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new com.android.volley.ParseError(e));
            }
        }
    }

    /** The server answered with a nonzero "code": that code, its "error" text and the raw answer. */
    public static class BusinessError extends VolleyError {

        private final int errorCode;
        private final String response;

        public BusinessError(int errorCode, String message) {
            this(errorCode, message, null);
        }

        public BusinessError(int errorCode, String message, String response) {
            super(message);
            this.errorCode = errorCode;
            this.response = response;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getResponse() {
            return response;
        }
    }
}
