package unnamed;

import org.json.JSONObject;

/**
 * One button a page puts on the old container's title bar: its text or image, and the page
 * handler the click calls.
 */
public class ContactInfo {
    public enum Type {
        TEXT, IMAGE
    }

    private final String text;
    private final String imageUrl;
    private final String action;

    public ContactInfo(JSONObject json) {
        text = json == null ? "" : json.optString("text");
        imageUrl = json == null ? "" : json.optString("imageUrl", json.optString("icon"));
        action = json == null ? "" : json.optString("action");
    }

    /** An image button when the page gives an image, else a text button. */
    public Type getType() {
        return imageUrl.isEmpty() ? Type.TEXT : Type.IMAGE;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAction() {
        return action;
    }
}
