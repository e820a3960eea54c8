package unnamed;

public class CreditUrls {


    /**
     * Checked on every call: a debug host gets the web site the environment setting chose, all
     * others the https base.
     */
    public static String getBaseUrl() {

        if (HostSdkManager.getInstance()
            .getHostInfo()
            .isDebug()) {
            // K2
            return WebUrls.debugHost;
        } else {
            return "https://credit.sample.example";
        }
    }
}
