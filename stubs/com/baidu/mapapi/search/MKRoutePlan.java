// Stand-in for the Baidu map SDK (native, not served): one plan of a route search and its routes.
package com.baidu.mapapi.search;

import java.util.List;

public class MKRoutePlan {

    private final List<MKRoute> routes;

    public MKRoutePlan(List<MKRoute> routes) {
        this.routes = routes;
    }

    public int getNumRoutes() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
