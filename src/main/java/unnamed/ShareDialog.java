package unnamed;

import android.app.Activity;

import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareController;
import com.soltabex.share.ShareData;

import java.util.ArrayList;

/**
 * The share sheet of a web page: lists the registered share channels and hands the page's title and
 * link to the one picked.
 */
public class ShareDialog {
    private final Activity activity;
    private final ShareData data;

    public ShareDialog(Activity activity, ShareData data) {
        this.activity = activity;
        this.data = data;
    }

    public void show() {
        ShareController.doShare(activity, data, (ArrayList<IAuthInfo>) null, null);
    }
}
