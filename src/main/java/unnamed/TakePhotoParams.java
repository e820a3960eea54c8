package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 * A photo request of a finance page (lanrovan://takephoto?...): where the photo comes from (type:
 * 1 gallery, 2 camera, 3 let the user choose), the hint shown meanwhile and for how long (ms), and
 * where the photo is uploaded.
 */
public class TakePhotoParams {
    private final int type;
    private final String message;
    private final int showTime;
    private final String uploadUrl;

    public TakePhotoParams(Activity activity, Uri uri) {
        type = parse(uri.getQueryParameter("type"), 3);
        message = uri.getQueryParameter("message");
        showTime = parse(uri.getQueryParameter("showTime"), 0);
        uploadUrl = uri.getQueryParameter("uploadUrl");
    }

    private static int parse(String value, int defValue) {
        try {
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
