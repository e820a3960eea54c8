/*
 * Resolves the wax name for a scheme key. An empty key gives an empty string, the key "app" gives
 * the current user's name, and any other key is read from the matching router config's waxName,
 * empty when no route matches. resolveWaxName then replaces the result with the current user's
 * name when the subject config marks it as an app subject.
 */
package unnamed;

import android.text.TextUtils;

import com.lanrovan.android.neutron.vo.RouterInfo;

/**
 * 账户名称获取类
 *
 */
public class WaxNameUtil {

    /**
     * 通过scheme配置查找对应账号信息，若配置指定使用应用账号，则返回应用账号
     *
     * @param key scheme
     * @return 账号信息
     */
    public static String resolveWaxName(String key) {
        String s = lookupWaxName(key);
        // A null subject config skips this replacement and keeps the looked-up name.
        if (AuthConfigManager.getInstance().getSubjectConfig() != null
                && AuthConfigManager.getInstance().getSubjectConfig().isAppSubject(s)) {
            s = getAppWaxName();
        }
        return s;
    }

    /**
     * 通过scheme配置查找对应账号信息
     *
     * @param key scheme
     * @return 账号信息
     */
    private static String lookupWaxName(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if ("app".equals(key)) {
            return getAppWaxName();
        }
        RouterInfo routerInfo = NeutronConfigManage.getInstance().getConfig().getRouter().getRouter(key);
        if (routerInfo == null) {
            return "";
        }
        return routerInfo.waxName;
    }


    public static String getAppWaxName() {
        return AppServices.getInstance().getHost().getCurrentUser().getName();
    }
}
