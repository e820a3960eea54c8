/*
 * When the web view is created, reads need_share and need_feedback from the original URL, always
 * shows the close button, and adds share and/or feedback buttons to the nav bar. A share tap
 * builds a share URI from a string resource, and shareByUrl parses it. buildShareJson turns the
 * URI's query parameters into ShareJsonData JSON. That JSON is sent as a query string to the
 * unify-share route. The page is told the outcome through the wacClient_callback JavaScript
 * function.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.lanrovan.android.ccmmiddleware.R;
import com.soltabex.share.ShareJsonData;
import com.android.wacai.webview.utils.FileHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFeedbackNavMiddleware implements IOnWebViewCreate {

    @Override
    public void onWebViewCreate(final WacWebViewContext context, Stop stop, Next next) {
        Uri uri = Uri.parse(context.getWebView().getOriginalUrl());
        String need_share = UriUtils.getQueryParam(uri, "need_share");
        String need_feedback = UriUtils.getQueryParam(uri, "need_feedback");

        // The close button is shown whatever the flags are.
        context.getHost().getNavBar().getHelper().showCloseButton();

        // Each flag must equal exactly "1". A missing parameter gives null, which the
        // literal-first equals handles without error. When both flags are set, share comes first
        // and feedback second.
        if ("1".equals(need_share) && "1".equals(need_feedback)) {

            NavBarOption.MenuBtn menuBtnShare = new NavBarOption.MenuBtn();
            menuBtnShare.iconUrl = "https://s1.wacdn.com/wis/93/19bb1b94f8d7e3cf_48x48.png";
            menuBtnShare.clickAction = new Action() {

                @Override
                public void call(Object o) {
                    shareClick((View)o);
                }

                public void shareClick(View view) {
                    // The share URI is built at tap time from cmw_share_base_url, formatted with
                    // the encoded page title, an empty string and the encoded original URL, so the
                    // title is the one current when tapped.
                    shareByUrl(context, context.getHost().getAndroidContext().getResources().getString(R.string.cmw_share_base_url, Uri.encode(context.getWebView().getTitle()),
                            "", Uri.encode(context.getWebView().getOriginalUrl())));
                }
            };

            NavBarOption.MenuBtn menuBtnFeedback = new NavBarOption.MenuBtn();
            menuBtnFeedback.iconUrl = "https://s1.wacdn.com/wis/93/cc96bce457ccf3ef_48x48.png";
            menuBtnFeedback.clickAction = new Action() {
                @Override
                public void call(Object o) {
                    feedbackClick((View)o);
                }

                public void feedbackClick(View view) {
                    RouterHelper.startIntent(context.getHost().getAndroidContext(), "lanrovan://feedback",
                            null);
                }
            };

            NavBarOption navBarOption = context.getHost().getNavBar().getOption();
            // The new array replaces whatever customButtons held before, and apply then passes the
            // edited option back to the nav bar.
            navBarOption.customButtons = new NavBarOption.MenuBtn[]{menuBtnShare, menuBtnFeedback};

            context.getHost().getNavBar().apply(context, navBarOption);
        } else if ("1".equals(need_share)) {

            NavBarOption.MenuBtn menuBtnShare = new NavBarOption.MenuBtn();
            menuBtnShare.iconUrl = "https://s1.wacdn.com/wis/93/19bb1b94f8d7e3cf_48x48.png";
            menuBtnShare.clickAction = new Action() {
                @Override
                public void call(Object o) {
                    shareClick((View)o);
                }

                public void shareClick(View view) {
                    shareByUrl(context, context.getHost().getAndroidContext().getResources().getString(R.string.cmw_share_base_url, Uri.encode(context.getWebView().getTitle()),
                            "", Uri.encode(context.getWebView().getOriginalUrl())));
                }
            };

            NavBarOption navBarOption = context.getHost().getNavBar().getOption();
            navBarOption.customButtons = new NavBarOption.MenuBtn[]{menuBtnShare};

            context.getHost().getNavBar().apply(context, navBarOption);
        } else if ("1".equals(need_feedback)) {

            NavBarOption.MenuBtn menuBtnFeedback = new NavBarOption.MenuBtn();
            menuBtnFeedback.iconUrl = "https://s1.wacdn.com/wis/93/cc96bce457ccf3ef_48x48.png";
            menuBtnFeedback.clickAction = new Action() {
                @Override
                public void call(Object o) {
                    feedbackClick((View)o);
                }

                public void feedbackClick(View view) {
                    RouterHelper.startIntent(context.getHost().getAndroidContext(), "lanrovan://feedback",
                            null);
                }
            };

            NavBarOption navBarOption = context.getHost().getNavBar().getOption();
            navBarOption.customButtons = new NavBarOption.MenuBtn[]{menuBtnFeedback};

            context.getHost().getNavBar().apply(context, navBarOption);
        }

        // Continues the chain in every case, including when neither flag is set.
        next.next();
    }

    /**
     * Parses urlEncode as a URI, builds share JSON from its query parameters and opens the share
     * route with that JSON encoded as a query string. The page gets wacClient_callback with status
     * 1 when the router finishes and status 0 on a router error. JSON or share exceptions are only
     * printed, and then no callback runs.
     */
    public void shareByUrl(final WacWebViewContext context, String urlEncode) {
        Uri uri = Uri.parse(urlEncode);
        String jsonData = buildShareJson(context.getHost().getAndroidContext(), uri);
        try {
            // invoke schema
            String url = "nt://sdk-share/unify-share?" + QueryStringCodec.buildQuery(new JSONObject(jsonData));

            UrlRouter urlRouter = UrlRouter.with(context.getHost().getAndroidContext());
            urlRouter.open(url, context.getHost().getAndroidContext(), new RouterCallback() {
                @Override
                public void onDone(String data) {
                    context.getWebView().evalJavascript("javascript:" + "wacClient_callback({status:1});", null);
                }

                @Override
                public void onError(NeutronError neutronError) {
                    context.getWebView().evalJavascript("javascript:" + "wacClient_callback({status:0});", null);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ShareException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads url, description, title, sharestyle, imgurl and type from the share URI. A missing or
     * empty sharestyle counts as 0; otherwise it is parsed as an int.
     */
    private String buildShareJson(Activity activity, Uri shareUri) {
        ShareJsonData shareJsonData = new ShareJsonData();

        String url = UriUtils.getQueryParam(shareUri, "url");
        String description = UriUtils.getQueryParam(shareUri, "description");
        String title = UriUtils.getQueryParam(shareUri, "title");
        String sharestyle = UriUtils.getQueryParam(shareUri, "sharestyle");
        String imageUrl = UriUtils.getQueryParam(shareUri, "imgurl");
        int shareStyle;
        if (!TextUtils.isEmpty(sharestyle)) {
            shareStyle = Integer.parseInt(sharestyle);
        } else {
            shareStyle = 0;
        }

        shareJsonData.setUrl(url);
        shareJsonData.setDescription(description);
        shareJsonData.setTitle(title);
        // Style 2 shares a screenshot of the activity, saved under the fixed name tmp.jpg in
        // FileHelper.WA_CAI_WORK_DIR.
        if (shareStyle == 2) {
            Bitmap bitmap = ScreenshotHelper.captureScreen(activity);
            ScreenshotHelper.saveBitmap(bitmap, activity.getApplicationContext(), "tmp.jpg");
            shareJsonData.setImage(FileHelper.WA_CAI_WORK_DIR + "/tmp.jpg");
        } else {
            // Only the exact value "logo.png" copies the bundled asset out and uses the returned
            // path. Any other imgurl, including null, is passed through unchanged.
            if (TextUtils.equals("logo.png", imageUrl)) {
                String path = FileHelper.moveAssetsFileToSDCard(activity, "logo.png", "logo.png");
                shareJsonData.setImage(path);
            } else {
                shareJsonData.setImage(imageUrl);
            }
        }
        shareJsonData.setChannelList(parseChannelList(UriUtils.getQueryParam(shareUri, "type")));
        JsonConverter jsonConverter = new JsonConverter();
        String json = jsonConverter.toJson(shareJsonData);
        return json;
    }

    /**
     * typeStr must parse as an int. For example, "3" gives [3], while exactly "0" gives null, so
     * setChannelList receives null. "00" parses to 0 but is not equal to "0", so it gives [0].
     */
    private static ArrayList<Integer> parseChannelList(String typeStr) {
        ArrayList<Integer> result = new ArrayList<>();
        int type = Integer.parseInt(typeStr);
        result.add(Integer.valueOf(type));

        boolean forceChooseChannel = StringUtils3.equals(typeStr, "0");
        if (forceChooseChannel) {
            return null;
        } else {
            return result;
        }
    }
}
