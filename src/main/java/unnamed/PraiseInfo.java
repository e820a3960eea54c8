package unnamed;

import org.json.JSONObject;

/** Praise state of a thread or feed: a() the count, b() whether the user praised it. */
public class PraiseInfo extends BaseResponse {
    private int count;
    private boolean praised;

    public PraiseInfo(JSONObject json) {
        super(json);
        count = json.optInt("count");
        praised = json.optBoolean("praised");
    }

    public int a() {
        return count;
    }

    public void a(int count) {
        this.count = count;
    }

    public boolean b() {
        return praised;
    }

    public void a(boolean praised) {
        this.praised = praised;
    }
}
