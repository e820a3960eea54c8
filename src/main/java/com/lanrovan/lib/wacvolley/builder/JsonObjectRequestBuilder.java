package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A POST of a JSON object to a full URL. The answer is read by the caller's parser, else into the result class
 * with Gson, else as a JSONObject.
 */
@SuppressWarnings("unchecked")
public class JsonObjectRequestBuilder<T> extends RequestBuilder<T, JsonObjectRequestBuilder<T>> {

    private Class<T> resultClass;

    public JsonObjectRequestBuilder() {
        setBodyContentType("application/json; charset=utf-8");
    }

    public JsonObjectRequestBuilder<T> setHttpPath(String url) {
        return setUrl(url);
    }

    public JsonObjectRequestBuilder<T> setJsonObjectParams(JSONObject params) {
        return setBody((params == null ? new JSONObject() : params).toString().getBytes(StandardCharsets.UTF_8));
    }

    public JsonObjectRequestBuilder<T> setResultClass(Class<T> resultClass) {
        this.resultClass = resultClass;
        return this;
    }

    @Override
    protected ResponseParser<T> defaultParser() {
        return new ResponseParser<T>() {
            @Override
            public Response<T> parse(NetworkResponse response) {
                String json = new String(response.data, StandardCharsets.UTF_8);
                try {
                    Object result = resultClass != null ? new Gson().fromJson(json, resultClass) : new JSONObject(json);
                    return Response.success((T) result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new com.android.volley.ParseError(e));
                }
            }
        };
    }

    /**
     * The server answered with a nonzero "code": the request failed with the server's code and message.
     */
    public static class BusinessError extends VolleyError {

        private final int errorCode;
        private final String json;

        public BusinessError(int errorCode, String message) {
            this(errorCode, message, null);
        }

        public BusinessError(int errorCode, String message, String json) {
            super(message);
            this.errorCode = errorCode;
            this.json = json;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getJson() {
            return json;
        }
    }
}
