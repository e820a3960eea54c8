/*
 * Holds the source id that UrlRouter resolved. For each navigation it builds a Bundle2 from the
 * url and that source via BundleFactory, attaches the activity and callback, and hands the bundle
 * to NeutronManage. The constructor is package-private, so instances come from UrlRouter.
 */
package unnamed;

import android.app.Activity;

public class RequestClient {

    private final String source;
    RequestClient(String source) {
        this.source = source;
    }

    public void navigate(String url, Activity activity, RouterCallback callback) {

        Bundle2 bundle = BundleFactory.getInstance().createBundle(url, source);
        bundle.setActivity(activity);
        bundle.setCallback(callback);

        // Plain routing uses a RouterCallback, while navigateWithFallback sets a FragmentCallback2
        // and calls routeWithFallback.
        NeutronManage.getInstance().route(bundle);
    }

    public void navigateWithFallback(String url, Activity activity, FragmentCallback2 callback) {

        Bundle2 bundle = BundleFactory.getInstance().createBundle(url, source);
        bundle.setActivity(activity);
        bundle.setFragmentCallback(callback);

        NeutronManage.getInstance().routeWithFallback(bundle);
    }
}
