/*
 * Starts the two service window requests; results arrive on the handler as ServiceWindowLoader
 * messages.
 */
package unnamed;

import android.os.Handler;

public class ServiceWindowRequests {
    public static void loadTreasures(Handler handler) {
        new ServiceWindowLoader(handler) {
            @Override
            public String getPath() {
                return "treasures/list";
            }
        }.execute();
    }

    public static void loadBanners(Handler handler) {
        new ServiceWindowLoader(handler) {
            @Override
            public String buildQuery() {
                // Adds type=1 to the base query, giving for example
                // "?appVersion=1.2&platform=1&type=1".
                return super.buildQuery().concat("&type=1");
            }

            @Override
            public String getPath() {
                return "banners/list";
            }
        }.execute();
    }
}
