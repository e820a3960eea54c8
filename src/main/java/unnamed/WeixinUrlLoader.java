/*
 * Intercepts web view URLs that start with weixin and hands them to the app under
 * wechatPackageName through an ACTION_VIEW intent, or shows a toast when that package is absent.
 * Matching URLs are stopped and reported as handled; all others return false.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;

import java.util.List;

/**
 * 处理微信Url跳转
 */
public class WeixinUrlLoader implements IOnWebViewUrlLoad {
    public final String wechatPackageName = "com.tencent.mm";

    @Override
    public boolean onUrlLoad(WacWebViewContext context, String url, Stop stop) {
        // startsWith is case-sensitive, so a URL beginning with Weixin is left to other handlers.
        if (url.startsWith("weixin")) {
            if (isPackageInstalled(context, wechatPackageName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.getHost().getAndroidContext().startActivity(intent);
            } else {
                Toast.makeText(context.getHost().getAndroidContext(), "检测到未安装微信", Toast.LENGTH_LONG).show();
            }
            stop.stop();
            return true;
        }
        return false;
    }

    private boolean isPackageInstalled(WacWebViewContext context, String pkgName) {
        // Scans every installed package and compares names ignoring case; flags 0 asks for no
        // extra package details.
        List<PackageInfo> pInfo = context.getHost().getAndroidContext().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pInfo.size(); i++) {
            if (pInfo.get(i).packageName.equalsIgnoreCase(pkgName)) {
                return true;
            }
        }
        return false;

    }
}
