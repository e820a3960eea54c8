// Stand-in for the Baidu map SDK (native, not served): a route, step by step.
package com.baidu.mapapi.search;

import java.util.List;

public class MKRoute {

    private final List<MKStep> steps;

    public MKRoute(List<MKStep> steps) {
        this.steps = steps;
    }

    public int getNumSteps() {
        return steps.size();
    }

    public MKStep getStep(int index) {
        return steps.get(index);
    }
}
