/*
 * Parser, shared as one stateless instance, that wraps each network reply's raw bytes and headers
 * in a RemoteResponse without decoding them; parse itself never reports an error.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;

final class ByteArrayResponseParser implements ResponseParser {

    private static final ByteArrayResponseParser instance = new ByteArrayResponseParser();

    private ByteArrayResponseParser() {
    }

    public static ResponseParser getInstance() {
        return instance;
    }

    @Override
    public Response parse(NetworkResponse response) {
        RemoteResponse result = new RemoteResponse(response.data, response.headers);
        // Cache metadata comes from the reply headers, computed by Volley's standard header
        // parsing.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
}
