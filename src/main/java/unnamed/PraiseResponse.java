package unnamed;

import org.json.JSONObject;

/** Reply of a praise toggle. */
public class PraiseResponse extends BaseResponse {
    public PraiseResponse(JSONObject json) {
        super(json);
    }
}
