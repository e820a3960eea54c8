package unnamed;

import org.json.JSONObject;

/**
 * An entry of the @-picker: a user (getType() 1) or a topic (getType() 2) with its tag and description;
 * getFollowState() is its group (1 recent, 2 followed), hot state and follow state 2 mean hot and followed.
 */
public class Topic {
    private final String name;
    private final String tag;
    private final String description;
    private final int type;
    private final int hotState;
    private final int followState;

    public Topic(JSONObject o) {
        name = o.optString("name");
        tag = o.optString("tag");
        description = o.optString("description");
        type = o.optInt("type");
        hotState = o.optInt("hotState");
        followState = o.optInt("followState");
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public int getHotState() {
        return hotState;
    }

    public int getFollowState() {
        return followState;
    }
}
