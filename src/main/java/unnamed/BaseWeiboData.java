package unnamed;

import com.soltabex.aidl.IWeiboData;

/**
 * The OAuth data of one platform type that InitOAuthService hands out. The app ships no keys for
 * these platforms, so key, redirect page and scope stay empty until the host sets them.
 */
public class BaseWeiboData extends IWeiboData.Stub {
    private final int type;
    private String appKey = "";
    private String redirectUrl = "";
    private String scope = "";

    public BaseWeiboData(int type) {
        this.type = type;
    }

    public void setOAuth(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public String getScope() {
        return scope;
    }
}
