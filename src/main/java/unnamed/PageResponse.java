package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** One page of forum posts: {"firstPageRequestTime":..,"posts":[Post...]}; later pages send the time back. */
public class PageResponse extends BaseResponse {
    public PageResponse(JSONObject json) {
        super(json);
    }

    public String getFirstPageRequestTime() {
        return getJson().optString("firstPageRequestTime");
    }

    public ArrayList<Post> getPosts() {
        ArrayList<Post> posts = new ArrayList<Post>();
        JSONArray array = getJson().optJSONArray("posts");
        for (int i = 0; array != null && i < array.length(); i++) {
            posts.add(new Post(array.optJSONObject(i)));
        }
        return posts;
    }
}
