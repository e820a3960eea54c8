/*
 * Parses the agreement list and the focus, loginMax and registerMax settings from the data object.
 * A missing required key or a wrong type ends parsing with code -1 and the localized parse-error
 * text. LrJsonRequest still returns the object as a success, so callers must check isSuccess().
 */
package unnamed;

import com.lanrovan.android.loginregistersdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementListResponse extends LrBaseResponse
{
    public List<Agreement> agreements = new ArrayList<>();
    public boolean focus;
    public int loginMax;
    public int registerMax;

    @Override
    public void parseResponse(JSONObject obj)
    {
        super.parseResponse(obj);
        try {
            JSONObject jsonData = obj.getJSONObject("data");
            JSONArray jsonArray = jsonData.getJSONArray("agreements");
            // The list is cleared only after data and agreements were found, so a failure before
            // this keeps the earlier list, and a failure inside the loop leaves a partial one.
            agreements.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Agreement agreement = new Agreement();
                agreement.name = jsonObject.getString("agreementName");
                agreement.url = jsonObject.getString("agreementUrl");
                // Type and offline path are optional and become empty strings when absent.
                agreement.type = jsonObject.optString("agreementType");
                agreement.offlinePath = jsonObject.optString("offlinePath");
                agreements.add(agreement);
            }
            focus = jsonData.getBoolean("focus");
            loginMax = jsonData.getInt("loginMax");
            registerMax = jsonData.getInt("registerMax");
        }
        catch (JSONException e) {
            code = -1;
            errorMessage = LoginHelper.getContext().getString(R.string.lr_parse_error);
        }
    }

    public static final class Agreement{
        public String name;
        public String url;
        public String type;
        public String offlinePath;
    }
}
