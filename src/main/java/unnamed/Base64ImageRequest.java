package unnamed;

import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Fetches a resource and delivers its body bytes as a Base64 string.
 */
public class Base64ImageRequest extends Request<String>
{
    private final Response.Listener<String> listener;

    public Base64ImageRequest(String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener)
    {
        // GET is the default method.
        this(Method.GET, url, listener, errorListener);
    }

    public Base64ImageRequest(int method, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type. This method will be
     * called from a worker thread.  The response will not be delivered
     * if you return null.
     *
     * @param response Response from the network
     * @return The parsed response, or null in the case of an error
     */
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response)
    {
        try {
            byte[] bytesOfTheImage = response.data;
            // Every 3 bytes become 4 characters. For example, 300 bytes give 400 characters split
            // into lines of at most 76, so six lines.
            String encodedString = Base64.encodeToString(bytesOfTheImage, Base64.DEFAULT);
            //Base64.DEFAULT 添加换行符  Base64.NO_WRAP ~ 没有换行符
            return Response.success(encodedString, HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (Throwable e) {
            // Any throwable becomes a VolleyError with a fixed download-failed message, and the
            // original cause is dropped.
            return Response.error(new VolleyError("图片下载失败"));
        }
    }

    /**
     * Subclasses must implement this to perform delivery of the parsed
     * response to their listeners.  The given response is guaranteed to
     * be non-null; responses that fail to parse are not delivered.
     *
     * @param response The parsed response returned by
     *                 {@link #parseNetworkResponse(NetworkResponse)}
     */
    @Override
    public void deliverResponse(String response)
    {
        deliverString(response);
    }

    /**
     * The listener is called without a null check, so it must be non-null.
     */
    protected void deliverString (String response) {
        listener.onResponse(response);
    }
}
