/*
 * Adds the agreement name and URL, read from the response's "data" object, to the base response
 * fields.
 */
package unnamed;

import com.lanrovan.android.loginregistersdk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementInfoResp extends LrBaseResponse {
    public String agreeName;
    public String agreeUrl;

    @Override
    public void parseResponse(JSONObject json) {
        super.parseResponse(json);
        try {
            agreeName = json.getJSONObject("data").getString("agreeName");
            agreeUrl = json.getJSONObject("data").getString("agreeUrl");
        } catch (JSONException e) {
            // A missing "data" object or key turns the response into a failure with code -1 and
            // the localized parse error, overriding the code set by the base parse.
            code = -1;
            errorMessage = HostSdkManager.getInstance().getContext().getString(R.string.lr_parse_error);
        }
    }
}
