/*
 * Deserializes a JSON array string into ErSupportEmail objects using JsonParser with a TypeToken
 * for ArrayList<ErSupportEmail>. fromJson and parse return a new wrapper rather than filling this
 * one.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.lanrovan.android.sdkemaillogin.data.ErSupportEmail;

import java.util.ArrayList;

public class SupportEmailList implements JsonModel<SupportEmailList> {
    private ArrayList<ErSupportEmail> emails;

    public SupportEmailList() {
    }

    public SupportEmailList(ArrayList<ErSupportEmail> emails) {
        this.emails = emails;
    }

    public ArrayList<ErSupportEmail> getEmails() {
        return emails;
    }

    @Override
    public SupportEmailList fromJson(String json) {
        return parse(json);
    }

    public SupportEmailList parse(String json) {
        // There is no null check on the input; whatever JsonParser returns is wrapped as is.
        ArrayList<ErSupportEmail> emails = new JsonParser().fromJson(json, new TypeToken<ArrayList<ErSupportEmail>>() {
        }.getType());
        return new SupportEmailList(emails);
    }
}
