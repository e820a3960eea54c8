/*
 * Base reply holding the server code and error text; subclasses extend parseResponse and
 * parseHeaders.
 */
package unnamed;

import com.lanrovan.android.loginregistersdk.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LrBaseResponse  implements LrResponse
{
    /**
     * Starts at -1 so an object that was never parsed is not a success.
     */
    public int code = -1;
    public String errorMessage = "";

    public boolean isSuccess(){
        return code == 0;
    }

    @Override
    public void parseResponse(JSONObject obj)
    {
        try {
            // getInt throws when code is missing or not a number, which resets code to -1 with the
            // localized parse-error text.
            code = obj.getInt("code");
            errorMessage = obj.optString("error");
        }
        catch (JSONException e) {
            code = -1;
            errorMessage = HostSdkManager.getInstance().getContext().getString(R.string.lr_parse_error);
        }
    }

    @Override
    public void parseHeaders(Map<String, String> headers) {

    }
}
