package unnamed;

import org.json.JSONObject;

/** Praise state of a thread or feed: getCount() the count, isPraised() whether the user praised it. */
public class PraiseInfo extends BaseResponse {
    private int count;
    private boolean praised;

    public PraiseInfo(JSONObject json) {
        super(json);
        count = json.optInt("count");
        praised = json.optBoolean("praised");
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }
}
