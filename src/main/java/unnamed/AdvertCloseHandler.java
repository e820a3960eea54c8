/*
 * Installs custom close-button and back-key handlers on the web view host, choosing them by the
 * isAdvert query parameter of the web view's original URL. When isAdvert is exactly "1", both
 * handlers open CreditCardMgrMainActivity with a fade transition and finish the current activity,
 * and this setup runs both at creation and after each page finish. For any other value, and only
 * at creation, both handlers delegate to handleAdvertClose. Each hook ends with next.next(), so
 * the middleware chain continues.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.app.WacWebViewActivity;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.app.activity.CreditCardMgrMainActivity;
import com.lanrovan.creditcardmgr.app.activity.LaunchActivity;

public class AdvertCloseHandler implements IOnWebViewCreate, IOnWebViewPageFinish {
    @Override
    public void onWebViewCreate(final WacWebViewContext ctx, Stop stop, Next next) {
        // getQueryParameter returns null when isAdvert is absent, and the "1".equals check below
        // treats that the same as any other non-"1" value.
        final Uri parsedUri = Uri.parse(ctx.getWebView().getOriginalUrl());

        String isAdvertStr = parsedUri.getQueryParameter("isAdvert");
        // 广告页面的关闭处理如下
        if ("1".equals(isAdvertStr)) {
            // The close button and, below, the back key get identical bodies, so an advert page is
            // left the same way whichever one the user presses.
            ctx.getHost().getNavBar().customCloseAction(new CustomBackCallable() {
                @Override
                public Boolean call() {
                    final Intent intent = AppUtils.createIntent(ctx.getHost().getAndroidContext(),
                        CreditCardMgrMainActivity.class);
                    ctx.getHost().getAndroidContext().startActivity(intent);
                    // overridePendingTransition follows startActivity so the fade applies to that
                    // transition; finish then closes this activity, so it is not kept under the
                    // main screen.
                    ctx.getHost().getAndroidContext().overridePendingTransition(R.anim.activity_fade_in,
                        R.anim.fade_out);
                    ctx.getHost().getAndroidContext().finish();

                    return true;
                }
            });

            ctx.getHost().customBackFunction(new CustomBackCallable() {
                @Override
                public Boolean call() {
                    final Intent intent = AppUtils.createIntent(ctx.getHost().getAndroidContext(),
                        CreditCardMgrMainActivity.class);
                    ctx.getHost().getAndroidContext().startActivity(intent);
                    ctx.getHost().getAndroidContext().overridePendingTransition(R.anim.activity_fade_in,
                        R.anim.fade_out);
                    ctx.getHost().getAndroidContext().finish();

                    return true;
                }
            });
        } else {
            // For non-advert pages, both callbacks return handleAdvertClose's boolean result.
            ctx.getHost().customBackFunction(new CustomBackCallable() {
                @Override
                public Boolean call() {
                    return handleAdvertClose(ctx);
                }
            });

            ctx.getHost().getNavBar().customCloseAction(new CustomBackCallable() {
                @Override
                public Boolean call() {
                    return handleAdvertClose(ctx);
                }
            });
        }

        next.next();
    }

    @Override
    public void onPageFinished(final WacWebViewContext ctx, WebError error, Stop stop, Next next) {
        // Repeats the advert setup after every page finish, keyed on the same original URL; unlike
        // creation, this hook installs nothing for non-advert pages.
        final Uri parsedUri = Uri.parse(ctx.getWebView().getOriginalUrl());

        String isAdvertStr = parsedUri.getQueryParameter("isAdvert");
        // 广告页面的关闭处理如下
        if ("1".equals(isAdvertStr)) {
            ctx.getHost().getNavBar().customCloseAction(new CustomBackCallable() {
                @Override
                public Boolean call() {
                    final Intent intent = AppUtils.createIntent(ctx.getHost().getAndroidContext(),
                        CreditCardMgrMainActivity.class);
                    ctx.getHost().getAndroidContext().startActivity(intent);
                    ctx.getHost().getAndroidContext().overridePendingTransition(R.anim.activity_fade_in,
                        R.anim.fade_out);
                    ctx.getHost().getAndroidContext().finish();

                    return true;
                }
            });

            ctx.getHost().customBackFunction(new CustomBackCallable() {
                @Override
                public Boolean call() {
                    final Intent intent = AppUtils.createIntent(ctx.getHost().getAndroidContext(),
                        CreditCardMgrMainActivity.class);
                    ctx.getHost().getAndroidContext().startActivity(intent);
                    ctx.getHost().getAndroidContext().overridePendingTransition(R.anim.activity_fade_in,
                        R.anim.fade_out);
                    ctx.getHost().getAndroidContext().finish();

                    return true;
                }
            });
        }

        next.next();
    }

    /**
     * Checks two cases in order. First, a WacWebViewActivity that is the root of its task starts
     * LaunchActivity and finishes. Second, an original URL that contains AppGlobals.getPushKey()
     * finishes with the ban/slide_out_down transition. Either case returns true; if neither
     * matches, the method returns false.
     */
    public boolean handleAdvertClose(WacWebViewContext ctx) {
        // 点击关闭按钮，如果当前webview所在的activity是整个应用最后的activity，则应导向首页
        if (ctx.getHost().getAndroidContext().isTaskRoot() &&
            ctx.getHost().getAndroidContext() instanceof WacWebViewActivity) {
            // Builds a plain Intent for LaunchActivity, unlike the AppUtils.createIntent call used
            // for the main screen above.
            Intent mainIntent = new Intent(ctx.getHost().getAndroidContext(),
                LaunchActivity.class);

            ctx.getHost().getAndroidContext().startActivity(mainIntent);
            ctx.getHost().getAndroidContext().finish();

            return true;
        }
        // 如果点击了push专用页面，closeBtn做后台处理（只推不弹即可）
        else if (!TextUtils.isEmpty(ctx.getWebView().getOriginalUrl())
            && ctx.getWebView().getOriginalUrl().contains(AppGlobals.getPushKey())) {
            // TextUtils.isEmpty above keeps contains from running on a null or empty URL; here
            // finish runs before overridePendingTransition.
            ctx.getHost().getAndroidContext().finish();
            // 修改一下动画，表示把app扔到后台
            ctx.getHost().getAndroidContext().overridePendingTransition(R.anim.ban, R.anim.slide_out_down);

            return true;
        }

        return false;
    }
}
