package unnamed;

public class CreditUrls {


    /**
     * Checked on every call: logged-in hosts get the http K2 base, all others the https base.
     */
    public static String getBaseUrl() {

        if (HostSdkManager.getInstance()
            .getHostInfo()
            .isLoggedIn()) {
            // K2
            return "http://web.k2.sample.example";
        } else {
            return "https://credit.sample.example";
        }
    }
}
