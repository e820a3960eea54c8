package unnamed;

import java.util.Map;

/**
 * A response handed on as it came: body bytes and headers. Volley parses only responses whose
 * status is in the 2xx range, which the page sees as 200.
 */
public class RawResponse {
    public final byte[] data;
    public final Map<String, String> headers;
    public int statusCode = 200;

    public RawResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
