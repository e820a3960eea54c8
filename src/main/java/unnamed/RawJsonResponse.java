/*
 * Keeps the whole reply, re-serialized as a string, after the base parse.
 */
package unnamed;

import org.json.JSONObject;

public class RawJsonResponse extends LrBaseResponse
{
    public String json;

    @Override
    public void parseResponse(JSONObject obj)
    {
        super.parseResponse(obj);
        json = obj.toString();
    }
}
