package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvotra.financessdk.app.activity.OldWebViewActivity;

/** The finance web pages' chrome client: on the old web page, the page's title becomes the title bar text. */
public class BaseChromeClient extends WebChromeClient {
    private final Activity activity;

    public BaseChromeClient(Activity activity, String name, Class<?> bridge) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity instanceof OldWebViewActivity) {
            OldWebViewActivity.updateTitle((OldWebViewActivity) activity, title);
        }
    }

    /** The page's file chooser callback, taking the one picked file, or null when none was picked. */
    protected static ValueCallback<Uri> singlePick(final ValueCallback<Uri[]> callback) {
        return new ValueCallback<Uri>() {

            @Override
            public void onReceiveValue(Uri uri) {
                callback.onReceiveValue(uri == null ? null : new Uri[] {uri});
            }
        };
    }
}
