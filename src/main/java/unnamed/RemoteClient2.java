/*
 * Sends a JSON object to a server path through Volley and exposes the reply as an RxJava
 * Observable. The parser reads the reply as a JSON envelope with code, error and data fields, and
 * it succeeds only when code is 0. The listeners turn Volley's success into the subscriber's
 * onNext and onCompleted, and its error into onError. When InfoRegistry debugging is on, the reply
 * headers and the time of the request are also registered for display.
 */
package unnamed;

import rx.Subscriber;
import rx.Observable;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程调用通用类
 **/
public class RemoteClient2 {

    /**
     * Log tag used for the per-call parameter log.
     */
    private String logTag = "RemoteClient";

    /**
     * Nothing is sent until subscription, and each subscription builds and queues a new request.
     * Subscribing and observing both happen on RxSchedulers.scheduler(). The emitted value is the
     * envelope's data string, whatever RESPONSE is declared as.
     */
    public <RESPONSE> Observable<RESPONSE> request(final JSONObject params, final String path) {

        return Observable.create(new Observable.OnSubscribe<RESPONSE>() {
            @Override
            public void call(Subscriber<? super RESPONSE> subscriber) {

                // Logs the full params on every call; a null params object throws here, before the
                // request is built.
                Log.d(logTag, "call: " + params.toString());

                JsonObjectRequestBuilder<RESPONSE> builder = new JsonObjectRequestBuilder<>();
                builder.setJsonObjectParams(params);
                builder.setHttpPath(path);
                builder.setErrorListener(new ErrorListener<RESPONSE>(subscriber));
                builder.setResponseListener(new SuccessListener<RESPONSE>(subscriber));
                builder.setParser(createParser());

                VolleyTools.getDefaultRequestQueue().add(builder.build());
            }
        }).subscribeOn(RxSchedulers.scheduler()).observeOn(RxSchedulers.scheduler());
    }

    private static ResponseParser createParser() {
        return new ResponseParser() {
            @Override
            public Response parse(NetworkResponse response) {

                String httpDataTime = "";
                // Debug only: registers an InfoItem holding the headers as JSON and the current
                // local time, formatted as date, 'T', then hours, minutes and seconds.
                if (InfoRegistry.debugEnabled) {
                    InfoItem headerGroup = new InfoItem("Header");
                    headerGroup.setValue(new JsonParser().toJson(response.headers));

                    httpDataTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                            Locale.getDefault()).format(new Date());
                    headerGroup.addLine("上次请求时间："+httpDataTime);
                    InfoRegistry.getInstance().register(headerGroup);
                }

                try {
                    // The body is decoded with the charset named in the Content-Type header, or
                    // with UTF-8 when none is given.
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    // For example, {"code":0,"data":{"id":1}} emits the text {"id":1}, while
                    // {"code":5,"error":"x"} yields a BusinessError with code 5 and message x.
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.parseFrom(new JSONObject(jsonString));
                    // 这里只传递data 不传递整个response, 上层只需要data的内容。
                    return baseResponse.isSuccess() ? Response.success(baseResponse.getData(),
                            HttpHeaderParser.parseCacheHeaders(response)) :
                            Response.error(new JsonObjectRequestBuilder.BusinessError(baseResponse.getCode
                                    (), baseResponse.getErrorMessage()));
                } catch (UnsupportedEncodingException e) {
                    // An unknown charset, or body text that is not a JSON object, surfaces as a
                    // ParseError instead of a success.
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
    }

    // 返回数据的 json
    static class BaseResponse {

        /**
         * The default of 1 makes an envelope without a code field count as a failure.
         */
        private int code = 1;
        private String errorMessage;
        private String data;

        private void parseFrom(JSONObject jsonObject) {
            try {
                code = jsonObject.optInt("code", 1);
                errorMessage = jsonObject.optString("error", "");
                // A missing data field yields an empty string; a nested object or array yields its
                // JSON text.
                data = jsonObject.optString("data");
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure also forces a non-zero code, so isSuccess reports failure.
                code = 1;
                errorMessage = "数据解析失败!";
            }
        }

        /**
         * Only code 0 means success; any other value, including the default 1, is an error.
         */
        private boolean isSuccess() {
            return code == 0;
        }

        private int getCode() {
            return code;
        }

        private String getErrorMessage() {
            return errorMessage;
        }

        private String getData() {
            return data;
        }
    }

    /**
     * Emits exactly one value and then completes, matching the single reply to one request.
     */
    static class SuccessListener<T> implements Response.Listener<T> {

        private final Subscriber<? super T> subscriber;

        SuccessListener(Subscriber<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onResponse(T response) {
            subscriber.onNext(response);
            subscriber.onCompleted();
        }
    }

    /**
     * Passes the library error to the subscriber as the Observable's error.
     */
    static class ErrorListener<T> extends WacErrorListener {
        private final Subscriber<? super T> subscriber;

        private ErrorListener(Subscriber<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onErrorResponse(WacError error) {
            subscriber.onError(error);
            subscriber.onCompleted();
        }

    }
}
