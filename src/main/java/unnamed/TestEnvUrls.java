package unnamed;

/**
 * Hosts of the test environment: a server on this machine.
 */
public final class TestEnvUrls {
    private TestEnvUrls() {
    }

    static final String HOST = "http://localhost:8080";

    public static String fuyouRepaySite() {
        return HOST + "/basic-biz/repayment/cardlist.do?";
    }

    /** The sign-in service: the stand-in serves it under /cd/account. */
    public static String userCenterUrl() {
        return HOST + "/cd/account";
    }

    public static String serviceWindowSite() {
        return HOST + "/basic-biz";
    }

    public static String webSite() {
        return HOST + "/service";
    }

    public static String newWebSite() {
        return HOST;
    }

    public static String financesSite() {
        return HOST;
    }

    public static String repaySite() {
        return HOST + "/basic-biz/repayment";
    }
}
