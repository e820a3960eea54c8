/*
 * Turns one URL into a routing request. The constructor parses the URL, checks its scheme with
 * NeutronManage and test-parses its query, then records PARSE_OK or URL_ERROR rather than
 * throwing. Callers then read the status, URI, target id and callbacks through the Bundle2
 * getters.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 * 默认Bundle 实现
 */
public class BaseBundle implements Bundle2 {

    /**
     * Starts as Uri.EMPTY, so the URI getters still have a Uri when the URL is null or empty.
     */
    private Uri uri = Uri.EMPTY;
    private Bundle2.RouteState status;
    private Activity activity;
    private String targetUrl;
    private RouterCallback callback;
    private FragmentCallback2 fragmentCallback;

    public BaseBundle(String url, String targetUrl) {

        // Each failed check below lowers this to URL_ERROR, but the object is still built.
        status = Bundle2.RouteState.PARSE_OK;

        if (!StringUtils.isEmpty(url)) {

            uri = Uri.parse(url);

            if (!NeutronManage.getInstance().isSupportedScheme(uri.getScheme())) {
                Logger2.error("BaseBundle", "传入非统跳URL:" + url);
                status = Bundle2.RouteState.URL_ERROR;
            } else {

                //若是尝试解析参数失败,则不允许跳转
                try {
                    QueryStringCodec.parseQuery(getQuery());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error("BaseBundle", "url:" + url + "参数错误");
                    status = Bundle2.RouteState.URL_ERROR;
                }

                // A null target falls back to the tree root's id. When the URL is empty or its
                // scheme is rejected, targetUrl is never set and stays null.
                if (targetUrl == null) {
                    this.targetUrl = NeutronTree.getInstance().getRoot().id;
                } else {
                    this.targetUrl = targetUrl;
                }

            }

        } else {
            Logger2.error("BaseBundle", "传入空URL");
            status = Bundle2.RouteState.URL_ERROR;
        }

    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public void setCallback(RouterCallback callback) {

        // Any other callback, null included, is wrapped in ProxyNeutronCallBack to get its
        // null-safe forwarding. An existing proxy is kept as it is, so it is not wrapped twice.
        if (callback instanceof ProxyNeutronCallBack) {
            this.callback = callback;
        } else {
            this.callback = new ProxyNeutronCallBack(callback);
        }
    }

    @Override
    public void setFragmentCallback(FragmentCallback2 fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    @Override
    public Bundle2.RouteState getStatus() {
        return status;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public RouterCallback getCallback() {
        return callback;
    }

    @Override
    public FragmentCallback2 getFragmentCallback() {
        return this.fragmentCallback;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public String getBaseUrl() {
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    @Override
    public String getQuery() {

        // Escapes stay encoded, e.g. "a=1%262" is returned unchanged; the result is null when
        // there is no query.
        return uri.getEncodedQuery();
    }

}
