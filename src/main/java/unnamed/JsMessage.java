package unnamed;

/** One message between a page and the old container's bridge. */
public class JsMessage {
    public final String handlerName;
    public final String data;
    public final String callbackId;
    public final String responseId;
    public final String responseData;

    public JsMessage(String handlerName, String data, String callbackId, String responseId, String responseData) {
        this.handlerName = handlerName;
        this.data = data;
        this.callbackId = callbackId;
        this.responseId = responseId;
        this.responseData = responseData;
    }
}
