/*
 * Turns a response JSONObject into a list of ErEmail. It reads the "bindedMails" field as a JSON
 * string and deserializes it with a TypeToken for ArrayList<ErEmail>.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;

import java.util.ArrayList;

import org.json.JSONObject;

public class BoundMailsResponse implements JsonParsable {
    private ArrayList<ErEmail> emails;

    public BoundMailsResponse() {
    }

    public BoundMailsResponse(ArrayList<ErEmail> emails) {
        this.emails = emails;
    }

    public ArrayList<ErEmail> getEmails() {
        return emails;
    }

    @Override
    public JsonParsable fromJson(JSONObject json) {
        return parse(json);
    }

    public BoundMailsResponse parse(JSONObject json) {
        // A null object yields null rather than an empty response, and fromJson passes that
        // through.
        if (json == null) {
            return null;
        }
        // optString gives an empty string when the field is missing, and that string goes straight
        // to the parser.
        String mailsStr = json.optString("bindedMails");
        ArrayList<ErEmail> emails = new JsonParser().fromJson(mailsStr, new TypeToken<ArrayList<ErEmail>>() {
        }.getType());
        return new BoundMailsResponse(emails);
    }
}
