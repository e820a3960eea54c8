package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The @-picker's choices: {"topics":[Topic...]}. */
public class TopicListResponse extends BaseResponse {
    public TopicListResponse(JSONObject json) {
        super(json);
    }

    public ArrayList<Topic> getTopics() {
        ArrayList<Topic> topics = new ArrayList<Topic>();
        JSONArray array = getJson().optJSONArray("topics");
        for (int i = 0; array != null && i < array.length(); i++) {
            topics.add(new Topic(array.optJSONObject(i)));
        }
        return topics;
    }
}
