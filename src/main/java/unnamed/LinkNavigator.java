/*
 * Opens module pages and host actions by link, applies the shared enter animation after a
 * successful open, and checks at start-up that the host registered every link the module needs.
 * Most open methods go through tryOpenLink, which treats a LegacyLinkOpener result of 1 as
 * success. The ForResult variants route through UrlRouter3 and start the resulting intent with a
 * request code. Two helpers convert bank and broker objects into link data beans.
 */
package unnamed;

import android.app.Activity;

import com.lanrovan.lib.link.vo.TDBindBrokerData;
import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.lib.link.vo.TDBindTaoBaoData;
import com.lanrovan.lib.link.vo.TDVerifyPhoneData;
import com.lanrovan.lib.link.vo.bean.TDBroker;
import com.lanrovan.lib.link.vo.bean.TDNbkBank;
import com.lanrovan.sdk.bindacc.protocol.vo.BAABroker;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkBank;

import java.util.ArrayList;
import java.util.List;

public class LinkNavigator {

    public static boolean openAccount(Activity activity, Object data) {
        // Also finishes the calling activity once the link opens.
        return openLinkAndFinish(activity, "lanrovan://account", data);
    }

    public static boolean openLogin(Activity activity) {
        if (LegacyLinkOpener.openLink(activity, "lanrovan://login", null) == 1) {
            BindModule.getAnimConfig().applyEnterTransition(activity);
            return true;
        }
        return false;
    }

    /**
     * 意见反馈
     */
    public static boolean openFeedback(Activity activity) {
        return tryOpenLink(activity, "lanrovan://feedback", null);
    }

    /**
     * 设置本地密码
     */
    public static boolean openLocalPassword(Activity activity) {
        return tryOpenLink(activity, "lanrovan://local_password", null);
    }

    /**
     * 服务条款声明
     */
    public static boolean openSecurityStatement(Activity activity) {
        return tryOpenLink(activity, "lanrovan://security_statement", null);
    }

    /**
     * 绑定邮箱
     */
    public static boolean openBindEmail(Activity activity) {
        return tryOpenLink(activity, "lanrovan://bind_email", null);
    }

    /**
     * 淘宝绑定
     */
    public static boolean openBindTaoBao(Activity activity, TDBindTaoBaoData data) {
        return tryOpenLink(activity, "lanrovan://bind_taobao", data);
    }

    /**
     * 淘宝绑定(用于需要返回onActivityResult的时候)
     */
    public static boolean openBindTaoBaoForResult(Activity activity, TDBindTaoBaoData data, int requestCode) {
        return tryStartLinkForResult(activity, "lanrovan://bind_taobao", data, requestCode);
    }

    /**
     * 内置银行绑定
     */
    public static boolean openBindNbkBank(Activity activity, TDBindNbkBankData data) {
        return tryOpenLink(activity, "lanrovan://bind_nbkbank", data);
    }

    /**
     * 内置银行绑定(用于需要返回onActivityResult的时候)
     */
    public static boolean openBindNbkBankForResult(Activity activity, TDBindNbkBankData data, int requestCode) {
        return tryStartLinkForResult(activity, "lanrovan://bind_nbkbank", data, requestCode);
    }

    /**
     * 验证手机号
     */
    public static TDNbkBank toBankInfo(BAANbkBank bank) {
        // Null input gives null; otherwise only bankId and bankName are copied, with bankName
        // stored as name.
        if (bank == null) {
            return null;
        }
        TDNbkBank result = new TDNbkBank();
        result.bankId = bank.bankId;
        result.name = bank.bankName;
        return result;
    }

    /**
     * Null when the broker has no numeric id.
     */
    public static TDBroker toBrokerInfo(BAABroker broker) {
        if (broker == null) {
            return null;
        }
        try {
            TDBroker result = new TDBroker();
            // For example, brokerId "123" gives id 123, while null, empty or non-numeric ids throw
            // NumberFormatException, so the method returns null.
            result.id = Long.parseLong(broker.brokerId);
            result.name = broker.name;
            return result;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean openBindBroker(Activity activity, TDBindBrokerData data) {
        return tryOpenLink(activity, "lanrovan://bind_broker", data);
    }

    public static boolean openBindBrokerForResult(Activity activity, TDBindBrokerData data, int requestCode) {
        return tryStartLinkForResult(activity, "lanrovan://bind_broker", data, requestCode);
    }

    public static boolean openVerifyPhone(Activity activity, TDVerifyPhoneData data) {
        return tryOpenLink(activity, "lanrovan://verify_phone", data);
    }

    public static void openLinkWithData(Activity activity, String link, Object data) {
        // The boolean result is discarded, so callers cannot tell whether the link was handled.
        LegacyLinkChecker.isHandledByDefault(activity, link, data);
    }

    /**
     * 绑定账户完成
     */
    public static void openBindAccFinish(Activity activity) {
        openLink(activity, "action://bind_acc_finish");
    }

    public static void openLink(Activity activity, String link) {
        //不对参数有要求的走这里
        openLinkWithData(activity, link, null);
    }

    /**
     * Calls finish first and then applies the enter animation to the same activity. Any result
     * other than 1 returns false and leaves the activity open.
     */
    public static boolean openLinkAndFinish(Activity activity, String link, Object data) {
        if (LegacyLinkOpener.openLink(activity, link, data) == 1) {
            activity.finish();
            BindModule.getAnimConfig().applyEnterTransition(activity);
            return true;
        }
        return false;
    }

    /**
     * Success only when LegacyLinkOpener returns 1; any other value returns false without applying
     * the animation.
     */
    public static boolean tryOpenLink(Activity activity, String link, Object data) {
        if (LegacyLinkOpener.openLink(activity, link, data) == 1) {
            BindModule.getAnimConfig().applyEnterTransition(activity);
            return true;
        }
        return false;
    }

    /**
     * True only when an activity was started for result. A link handled without an intent (0) and
     * a link not handled (-1) both give false with no animation.
     */
    public static boolean tryStartLinkForResult(Activity activity, String link, Object data, int requestCode) {
        int ret = startLinkForResult(activity, link, data, requestCode);
        if (ret == 1) {
            BindModule.getAnimConfig().applyEnterTransition(activity);
            return true;
        }
        return false;
    }

    // -1: link not handled, 1: activity started for result, 0: handled without an intent
    public static int startLinkForResult(Activity activity, String link, Object data, int requestCode) {
        RouteResponse response = UrlRouter3.route(activity, link, data);
        // An unhandled route gives -1 and starts nothing.
        if (!response.handled) {
            return -1;
        }
        if (response.result instanceof IntentResult) {
            // requestCode is what the caller later receives in onActivityResult.
            activity.startActivityForResult(((IntentResult) response.result).intent, requestCode);
            return 1;
        }
        return 0;
    }

    /**
     * Only logs: missing links are gathered and written as one error entry when Logger2 is
     * enabled. Nothing is thrown, so start-up continues.
     */
    public static void checkRegisteredLinks() {
        // Eleven required links, three actions and eight pages; adding an entry here makes its
        // absence show up in the log.
        String[] toCheck = new String[]{
                "action://bind_taobao_acc_finish", //绑定淘宝成功后的操作
                "action://last_up_time", // 上次更新时间
                "action://add_broker_account", // 展示添加券商页面
                "lanrovan://bind_email", // 绑定邮箱
                "lanrovan://bind_broker", // 绑定券商
                "lanrovan://security_statement", // 服务条款声明
                "lanrovan://feedback", // 意见反馈
                "lanrovan://verify_phone", // 验证手机号
                "lanrovan://homepage", // 跳转首页
                "lanrovan://account", // 展示账户页面
                "lanrovan://login" // 展示登录页面
        };
        List<String> error = new ArrayList<>();
        for (String link : toCheck) {
            if (!UrlRouter3.canHandle(link)) {
                error.add(link);
            }
        }
        if (error.size() > 0 && Logger2.enabled) {
            Logger2.error("BACSDK", "BACSDK must Supported Link not registed:" + error);
        }
    }
}
