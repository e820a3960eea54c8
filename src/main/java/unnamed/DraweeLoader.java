package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class DraweeLoader {

    public static void loadFile(SimpleDraweeView view, String filePath) {
        // An empty or "null" path becomes an empty string, which setUri then passes on as a null
        // Uri.
        String uri = StringUtils5.isEmpty(filePath) ? "" : "file://" + filePath;
        setUri(view, uri);
    }

    public static void setUri(SimpleDraweeView v, String url) {
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        v.setImageURI(uri);
    }

    public static void loadResource(SimpleDraweeView view, int resId) {
        String uri = "res://" + view.getContext().getPackageName() + "/" + resId;
        view.setImageURI(Uri.parse(uri));
    }


}
