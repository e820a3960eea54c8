/*
 * A url is supported exactly when NeutronManage reports a route for it.
 */
package unnamed;

public class SupportChecker {

    public static boolean isSupported(String url) {
        return NeutronManage.getInstance().hasRoute(url);
    }

}
