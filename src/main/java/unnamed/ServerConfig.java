package unnamed;

public class ServerConfig {

    /**
     * Read from the host's test flag on every call: BillImportManager's own fetches start before
     * its debug field is set, so the flag is taken from the host info directly. The test
     * environment is the web site the environment setting chooses.
     */
    public static String getBaseUrl() {
        if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
            return WebUrls.debugHost;
        } else {
            return "https://api.example";
        }
    }
}
