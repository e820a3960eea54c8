package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 * One route request: the nt:// URL, the activity that opens it, its callbacks and its parse state.
 * The router reads some values under second names (getState, getSource, getListener,
 * getContainer, getUrl); those hand on to the first ones.
 */
public interface Bundle2 {

    enum RouteState {
        PARSE_OK, URL_ERROR
    }

    void setActivity(Activity activity);

    String getTargetUrl();

    void setCallback(RouterCallback callback);

    void setFragmentCallback(FragmentCallback2 fragmentCallback);

    RouteState getStatus();

    Activity getActivity();

    RouterCallback getCallback();

    FragmentCallback2 getFragmentCallback();

    Uri getUri();

    String getBaseUrl();

    String getQuery();

    /** The URL without its query: the key of the route table. */
    default String getUrl() {
        return getBaseUrl();
    }

    default RouteState getState() {
        return getStatus();
    }

    default String getSource() {
        return getTargetUrl();
    }

    default String getParentId() {
        return getTargetUrl();
    }

    default RouterCallback getListener() {
        return getCallback();
    }

    default FragmentCallback2 getContainer() {
        return getFragmentCallback();
    }
}
