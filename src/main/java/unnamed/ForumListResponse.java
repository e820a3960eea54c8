package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The forum list reply: {"forums":[{"id","name","url","subscribed","removable","order"}]}. */
public class ForumListResponse extends BaseResponse {
    public ForumListResponse(JSONObject json) {
        super(json);
    }

    public ArrayList<ForumItem> getForums() {
        ArrayList<ForumItem> forums = new ArrayList<ForumItem>();
        JSONArray array = getJson().optJSONArray("forums");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            forums.add(new ForumItem(o.optString("id"), o.optString("name"), o.optString("url"),
                    o.optBoolean("subscribed"), o.optBoolean("removable"), o.optInt("order")));
        }
        return forums;
    }
}
