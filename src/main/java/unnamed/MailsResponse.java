/*
 * Reads the "mails" field as a JSON string and deserializes it into a list of strings with a
 * TypeToken; a null object gives null.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

import org.json.JSONObject;

public class MailsResponse implements JsonParsable {
    private ArrayList<String> mails;

    public MailsResponse() {
    }

    public MailsResponse(ArrayList<String> mails) {
        this.mails = mails;
    }

    @Override
    public JsonParsable fromJson(JSONObject json) {
        return parse(json);
    }

    public MailsResponse parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing field yields an empty string, which goes to the parser as is.
        String mailsStr = json.optString("mails");
        ArrayList<String> mails = new JsonParser().fromJson(mailsStr, new TypeToken<ArrayList<String>>() {
        }.getType());
        return new MailsResponse(mails);
    }
}
