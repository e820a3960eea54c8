package unnamed;

import android.net.Uri;

/**
 * Hosts the app talks to. They start on the live environment; the environment screen
 * (SetIpActivity) replaces them, e.g. with a server on this machine.
 */
public final class WebUrls {
    private WebUrls() {
    }

    /** Base of the card service: request paths such as /cd/card/home are appended to it. */
    public static String appSecret = "https://credit.host.example/service";
    /** Host handed to the SDKs while debugMode is on. */
    public static String debugHost = "https://credit.host.example";
    public static boolean debugMode = false;

    /** The live host given, or in the test environment the web site the environment setting chose; read on each call. */
    public static String webSite(String liveHost) {
        return debugMode ? debugHost : liveHost;
    }
    /** Repay page; the card's accountId or manualId query follows. */
    public static String appChannel = "https://basic.host.example/basic-biz/repayment?";
    /** Answers the server time. */
    public static String hibridNowUrl = appSecret + "/now";

    /** Whether the url is on the card service's, the web site's or the repay site's host. */
    public static boolean isAppHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(appSecret).getHost())
                || host.equalsIgnoreCase(Uri.parse(debugHost).getHost())
                || host.equalsIgnoreCase(Uri.parse(appChannel).getHost()));
    }

    /** Points every host at the given card service, web site and repay site; the old app's pages use the same web site. */
    public static void setHosts(String service, String webSite, String repaySite, boolean debug) {
        appSecret = service;
        debugHost = webSite;
        com.jalvotra.creditcard.MyApplication.webSite = webSite;
        appChannel = repaySite + "?";
        hibridNowUrl = service + "/now";
        debugMode = debug;
    }
}
