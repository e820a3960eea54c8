/*
 * Sends HTTP requests through the Volley request queue and delivers each decoded response through
 * an RxJava Observable. Each subscription serializes the body with the current serializer (a
 * MsgPackSerialization unless replaced) and builds a byte-array request with headers from
 * getHeaders and a retry policy. The parser decodes 200 responses with the same serializer.
 * SuccessListener then emits the object and completes; ErrorListener maps the Volley error and
 * passes it to onError. Subscription and observation both run on the Android main thread.
 */
package unnamed;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.extension.remote.protocol.msgpack.MsgPackSerialization;
import com.lanrovan.lib.extension.remote.protocol.msgpack.ResultHelper;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.ByteArrayRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.net.HttpURLConnection;
import java.util.Map;

public class BaseRemoteClient {

    /**
     * Read when a request is built and again by MsgPackResponseParser when its response arrives,
     * so replacing it through setSerializer also changes how responses to requests already in
     * flight are decoded.
     */
    private Serializer serializer = new MsgPackSerialization();

    public void setSerializer(Serializer serializer) {
        this.serializer = serializer;
    }


    /**
     * Nothing is serialized or sent until subscribe, and each subscription queues its own request.
     * In Volley's DefaultRetryPolicy each retry adds timeout times the multiplier, so a multiplier
     * of 1 doubles the wait: timeoutMills 5000 with retryTimes 2 allows attempts of 5000, 10000
     * and 20000 ms.
     */
    protected <RESPONSE> Observable<RESPONSE> postRequest(final Object body,
                                                   final String path,
                                                   final Class<RESPONSE> responseClass,
                                                   final int timeoutMills,
                                                   final int retryTimes) {
        // Runs when postRequest is called rather than on subscribe, so a null body fails before
        // any Observable exists.
        Preconditions2.checkArgument(body != null, "Request to path:" + path + " the request can't be null!");
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriberObject) {
                // The raw OnSubscribe hands over an Object, and this cast restores the typed
                // subscriber that the listeners need.
                final Subscriber<? super RESPONSE> subscriber = (Subscriber<? super RESPONSE>) subscriberObject;
                if (Logger3.enabled) Logger3.log("BaseRemoteClient", "request url:" + path);
                // getHeaders is called here only for logging and again when the request is built,
                // so an override that computes headers runs twice per subscription.
                if (Logger3.enabled) Logger3.log("BaseRemoteClient", "request headers:" + getHeaders());

                ByteArrayRequestBuilder<RESPONSE> builder = new ByteArrayRequestBuilder<>();
                byte[] requestBody = null;
                try {
                    // If serialization throws, the error goes to the subscriber's onError and the
                    // method returns before anything is queued.
                    requestBody = serializer.serialize(body);
                    if (Logger3.enabled) Logger3.log("BaseRemoteClient", "request body:" + new String(requestBody));
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                    return;
                }
                // A parse failure returned by MsgPackResponseParser reaches ErrorListener, not
                // SuccessListener, so each request ends on exactly one of the two listeners.
                builder.setBodyContentType(serializer.type())
                        .setBody(requestBody)
                        .setUrl(path)
                        .setMethod(Request.Method.POST)
                        .setErrorListener(new ErrorListener(subscriber))
                        .setResponseListener(new SuccessListener<RESPONSE>(subscriber))
                        .setParser(new MsgPackResponseParser<RESPONSE>(responseClass))
                        .setHeaders(getHeaders())
                        .setRetryPolicy(new DefaultRetryPolicy(timeoutMills, retryTimes, 1f));
                VolleyTools.getDefaultRequestQueue().add(builder.build());
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same flow as postRequest but without a body, so no serialization step can fail; the
     * serializer's content type is still set on the request.
     */
    protected <RESPONSE> Observable<RESPONSE> getRequest(final String path,
                                                  final Class<RESPONSE> responseClass,
                                                  final int timeoutMills,
                                                  final int retryTimes) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriberObject) {
                final Subscriber<? super RESPONSE> subscriber = (Subscriber<? super RESPONSE>) subscriberObject;
                if (Logger3.enabled) Logger3.log("BaseRemoteClient", "request url:" + path);
                if (Logger3.enabled) Logger3.log("BaseRemoteClient", "request headers:" + getHeaders());

                ByteArrayRequestBuilder<RESPONSE> builder = new ByteArrayRequestBuilder<>();
                builder.setBodyContentType(serializer.type())
                        .setUrl(path)
                        .setMethod(Request.Method.GET)
                        .setErrorListener(new ErrorListener(subscriber))
                        .setResponseListener(new SuccessListener<RESPONSE>(subscriber))
                        .setParser(new MsgPackResponseParser<RESPONSE>(responseClass))
                        .setHeaders(getHeaders())
                        .setRetryPolicy(new DefaultRetryPolicy(timeoutMills, retryTimes, 1f));
                VolleyTools.getDefaultRequestQueue().add(builder.build());
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The base version supplies null, meaning no extra headers; subclasses override it to add
     * headers to both GET and POST requests.
     */
    protected Map<String, String> getHeaders() {
        return null;
    }


    public class ErrorListener extends WacErrorListener {

        private final Subscriber observer;

        public ErrorListener(Subscriber observer) {
            this.observer = observer;
        }

        @Override
        public void onErrorResponse(WacError wacError) {
            if (Logger3.enabled) Logger3.log("BaseRemoteClient", "request failed", wacError);
            // The raw Volley error is replaced by whatever ResultHelper.mapFriendlyError produces,
            // and that result is what subscribers see in onError.
            observer.onError(ResultHelper.mapFriendlyError(wacError.getVolleyError()));
            observer.onCompleted();
        }
    }

    /**
     * Emits exactly one item, the parsed response, and then completes.
     */
    public class SuccessListener<T> implements Response.Listener<T> {

        private final Subscriber<? super T> observer;

        public SuccessListener(Subscriber<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onResponse(T response) {

            if (Logger3.enabled) Logger3.log("BaseRemoteClient", "response obj:" + response);

            observer.onNext(response);
            observer.onCompleted();
        }
    }


    /**
     * An inner class rather than a static one, so parse uses the enclosing client's serializer as
     * it stands when the response arrives.
     */
    public class MsgPackResponseParser<RESPONSE> implements ResponseParser {

        private Class<RESPONSE> responseClass;

        public MsgPackResponseParser(Class<RESPONSE> responseClass) {
            this.responseClass = responseClass;
        }

        @Override
        public Response<RESPONSE> parse(NetworkResponse networkResponse) {

            if (Logger3.enabled) Logger3.log("BaseRemoteClient", "response body:" + new String(networkResponse.data));

            // Only status 200 is decoded. Any other status that reaches the parser, such as 204,
            // becomes a VolleyError whose message includes the code, and it ends in ErrorListener.
            if (networkResponse.statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    RESPONSE response = serializer.deSerialize(networkResponse.data, responseClass);

                    // The cache entry is built from the response headers, so Volley caches
                    // according to what the server sent.
                    return Response.success(response, HttpHeaderParser.parseCacheHeaders(networkResponse));
                } catch (Throwable throwable) {
                    // Any deserialization failure is wrapped in a Volley ParseError instead of
                    // propagating out of the parser.
                    return Response.error(new ParseError(throwable));
                }
            } else {
                return Response.error(new com.android.volley.VolleyError("服务器返回未知状态码 " + networkResponse.statusCode + " ，无法解析！"));
            }
        }
    }


}
