package unnamed;

import android.app.Activity;

/** One route request as it passes through the neutron lifecycle stages. */
public class RouteRequest {
    public enum RoutePhase {
        BEFORE_NEUTRON, BEFORE_TARGET, AFTER_TARGET, AFTER_NEUTRON
    }

    public String id;
    public String url;
    public String source;
    public String sourceId;
    public String path;
    public String targetCode;
    public RoutePhase phase;
    public Bundle2 bundle;
    public Activity activity;
    public Object target;
    public Object result;
}
