package unnamed;

/**
 * The envelope of a card service answer: {"code": 0, "error": "...", "data": ...}. Code 0 is
 * success; data keeps the raw JSON of the payload.
 */
public class ApiResult {
    public int code;
    public String error;
    public String data;
}
