package unnamed;

import org.json.JSONObject;

/** A forum post as a list shows it: id, author's nickname, text, time and praise count. */
public class Post {
    public final String tid;
    public final String author;
    public final String content;
    public final long time;
    public final int praises;

    public Post(JSONObject json) {
        tid = json.optString("tid");
        author = json.optString("nickname");
        content = json.optString("content");
        time = json.optLong("time");
        praises = json.optInt("praises");
    }
}
