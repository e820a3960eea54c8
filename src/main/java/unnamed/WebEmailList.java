/*
 * Deserializes a JSON array string into ErWebEmail entries via JsonParser and a TypeToken.
 * fromJson and parse return a new wrapper, leaving the instance they are called on unchanged.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;

import java.util.ArrayList;

public class WebEmailList implements JsonModel<WebEmailList> {
    private ArrayList<ErWebEmail> emails;

    public WebEmailList() {
    }

    public WebEmailList(ArrayList<ErWebEmail> emails) {
        this.emails = emails;
    }

    public ArrayList<ErWebEmail> getEmails() {
        return emails;
    }

    @Override
    public WebEmailList fromJson(String json) {
        return parse(json);
    }

    public WebEmailList parse(String json) {
        // A null result from the parser is wrapped as is.
        ArrayList<ErWebEmail> emails = new JsonParser().fromJson(json, new TypeToken<ArrayList<ErWebEmail>>() {
        }.getType());
        return new WebEmailList(emails);
    }
}
