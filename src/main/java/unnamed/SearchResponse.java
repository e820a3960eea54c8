package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Users found by a search: {"users":[{"name"}]}. */
public class SearchResponse extends BaseResponse {
    public SearchResponse(JSONObject json) {
        super(json);
    }

    public ArrayList<AtUser> getUsers() {
        ArrayList<AtUser> users = new ArrayList<AtUser>();
        JSONArray array = getJson().optJSONArray("users");
        for (int i = 0; array != null && i < array.length(); i++) {
            users.add(new AtUser(array.optJSONObject(i).optString("name")));
        }
        return users;
    }
}
