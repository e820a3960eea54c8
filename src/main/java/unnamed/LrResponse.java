package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * A reply of the account server that parses its own body and headers.
 */
public interface LrResponse {
    void parseResponse(JSONObject obj);

    void parseHeaders(Map<String, String> headers);
}
