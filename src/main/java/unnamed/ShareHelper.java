package unnamed;

import rx.Observable;
import android.app.Activity;

import com.soltabex.share.AuthResult;
import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareController;
import com.soltabex.share.ShareData;

import org.json.JSONObject;

import java.util.ArrayList;

/** Sharing from web pages through the share SDK. */
public class ShareHelper {

    /** The share data a page gives: title, description, link and image. */
    public static ShareData buildShareData(JSONObject data, Activity activity) {
        ShareData shareData = new ShareData();
        shareData.setTitle(data.optString("title"));
        shareData.setDescription(data.optString("description", data.optString("desc")));
        shareData.setUrl(data.optString("url"));
        shareData.setImagePath(data.optString("imageUrl", data.optString("imgUrl")));
        return shareData;
    }

    /** The page's channel number (0 WeChat, 1 WeChat moments, 2 QQ, 3 QQ zone, 4 Weibo); null lets the user choose. */
    public static AuthType toAuthType(int shareType) {
        AuthType[] types = AuthType.values();
        return shareType >= 0 && shareType < types.length ? types[shareType] : null;
    }

    /** Shares to the channel, or lets the user choose among the given channels when there is none. */
    public static Observable<AuthResult> share(Activity activity, AuthType type, ShareData data, ArrayList<IAuthInfo> authInfos) {
        if (type != null && authInfos != null) {
            for (IAuthInfo info : authInfos) {
                if (info.getType() == type) {
                    return ShareController.getShareObservable(activity, data, info);
                }
            }
        }
        return ShareController.jumpToShareChooser(activity, data, authInfos);
    }

    public static void shareToSession(Activity activity, String description, String url, String title) {
        shareTo(activity, AuthType.TYPE_WEIXIN, description, url, title);
    }

    public static void shareToTimeline(Activity activity, String description, String url, String title) {
        shareTo(activity, AuthType.TYPE_WEIXIN_CIRCLE, description, url, title);
    }

    private static void shareTo(Activity activity, AuthType type, String description, String url, String title) {
        ShareData data = new ShareData();
        data.setTitle(title);
        data.setDescription(description);
        data.setUrl(url);
        ShareController.doShareAuthType(activity, data, type, null);
    }
}
