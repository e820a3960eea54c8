/*
 * Resolves a source id and wraps it in a RequestClient that routes urls. The source is the
 * "NEUTRON_SOURCE_ID" found in a fragment's arguments, searched upward through its parents, then
 * in the activity's intent extras, and otherwise the NeutronTree root id. with, getInstance and
 * from(Context) are the same entry point; from(Fragment) starts the search at the fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class UrlRouter {

    private final RequestClient client;

    private UrlRouter(RequestClient client) {
        this.client = client;
    }

    /**
     * A router for the pages of a context: the source comes from the activity's extras when the
     * context is an activity, else the tree root.
     */
    public static UrlRouter with(Context context) {
        // A context that is not an Activity, such as an Application, always falls back to the root
        // id.
        return new UrlRouter(fromActivity(context instanceof Activity ? (Activity) context : null));
    }

    public static UrlRouter getInstance(Context context) {
        return with(context);
    }

    public static UrlRouter from(Context context) {
        return with(context);
    }

    public static UrlRouter from(Fragment fragment) {
        return new UrlRouter(fromFragment(fragment));
    }

    /**
     * open, route and openUrl all navigate to the url through the router.
     */
    public void open(String url, Activity activity, RouterCallback callback) {
        client.navigate(url, activity, callback);
    }

    public void route(String url, Activity activity, RouterCallback callback) {
        client.navigate(url, activity, callback);
    }

    public void openUrl(String url, Activity activity, RouterCallback callback) {
        client.navigate(url, activity, callback);
    }

    public static RequestClient fromFragment(Fragment fragment) {

        String source = getSourceFromFragment(fragment);
        if (isEmpty(source))
            source = getSourceFromActivity(fragment.getActivity());

        // The root id is the last fallback, so a RequestClient always gets a non-empty source as
        // long as the root id is set.
        if (isEmpty(source))
            source = NeutronTree.getInstance().getRoot().id;

        return new RequestClient(source);
    }

    public static RequestClient fromActivity(Activity activity) {

        String source = getSourceFromActivity(activity);
        if (isEmpty(source))
            source = NeutronTree.getInstance().getRoot().id;

        return new RequestClient(source);
    }

    /**
     * Returns null for a null activity, one without an intent, or when the extra is absent.
     */
    public static String getSourceFromActivity(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        Bundle bundle = activity.getIntent().getExtras();
        // containsKey is checked first, so a missing key and a key mapped to null both give null.
        if (bundle != null && bundle.containsKey("NEUTRON_SOURCE_ID"))
            return bundle.getString("NEUTRON_SOURCE_ID");
        else
            return null;
    }

    public static String getSourceFromFragment(Fragment fragment) {
        String source = findSourceInFragment(fragment);
        if (isEmpty(source))
            source = getSourceFromActivity(fragment.getActivity());

        return source;
    }

    /**
     * Walks up the parents until arguments contain the key or no parent is left. A child without
     * the key under a parent holding "s1" gives "s1", and a key holding "" stops the walk with "",
     * which callers treat as empty.
     */
    private static String findSourceInFragment(Fragment fragment) {
        if (fragment == null)
            return null;

        Bundle bundle = fragment.getArguments();
        if (bundle != null && bundle.containsKey("NEUTRON_SOURCE_ID"))
            return bundle.getString("NEUTRON_SOURCE_ID");
        else
            return findSourceInFragment(fragment.getParentFragment());
    }

    /**
     * Same result as StringUtils.isEmpty for a String.
     */
    private static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
