package unnamed;

public class ServerConfig {
    private static String baseUrl;

    static {
        // Chosen once, at class load. Changing BillImportManager.debug afterwards does not change
        // the URL.
        if (BillImportManager.debug) {
            // the web site the environment setting chooses
            baseUrl = WebUrls.debugHost;
        } else {
            baseUrl = "https://api.example";
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
