package unnamed;

public final class UrlConfig {
    private UrlConfig() {
    }

    public static String userHost = "https://user.vendor.example";
    public static String commonHost = "https://common.vendor.example";
    /** The repay page of the card-list repayment; its query parameters follow. */
    public static String FUYOU_REPAY_URL = "https://basic.host.example/basic-biz/repayment/cardlist.do?";
    /** The mailbox bill import agreement page. */
    public static String emailProtocolUrl = "https://www.vendor.example/protocol/email.html";
    /** The old discovery and rent tabs' pages. */
    public static String DISCOVERY_URL = "https://www.vendor.example/discovery/index.html";
    public static String RENT_URL = "https://www.vendor.example/rent/index.html";
    public static String kaptchaUrl = "https://www.vendor.example/validate/v1/kaptcha/new?";

    public static String getUserHost() {
        return userHost;
    }

    /** The mailbox agreement page; in the test environment on the web site the environment setting chose. */
    public static String getEmailProtocolUrl() {
        return HostSdkManager.getInstance().getHostInfo().isDebug() ? WebUrls.debugHost + "/protocol/email.html" : emailProtocolUrl;
    }

    public static String getKaptchaUrl() {
        return kaptchaUrl;
    }

    /** The credit guard service agreement page. */
    public static String getProtocolUrl() {
        return commonHost + "/creditguard/protocol.html";
    }
}
