// Stand-in for the Baidu map SDK (native, not served): the plans of a driving route search.
package com.baidu.mapapi.search;

import java.util.List;

public class MKDrivingRouteResult {

    private final List<MKRoutePlan> plans;

    public MKDrivingRouteResult(List<MKRoutePlan> plans) {
        this.plans = plans;
    }

    public int getNumPlan() {
        return plans.size();
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
