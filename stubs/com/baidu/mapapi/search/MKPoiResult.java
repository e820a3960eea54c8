// Stand-in for the Baidu map SDK (native, not served): one page of places found.
package com.baidu.mapapi.search;

import java.util.List;

public class MKPoiResult {

    private final List<MKPoiInfo> page;
    private final int numPois;

    public MKPoiResult(List<MKPoiInfo> page, int numPois) {
        this.page = page;
        this.numPois = numPois;
    }

    /** All places found, on every page. */
    public int getNumPois() {
        return numPois;
    }

    public int getCurrentNumPois() {
        return page.size();
    }

    public int getNumPages() {
        return page.isEmpty() ? 0 : (numPois + page.size() - 1) / page.size();
    }

    public MKPoiInfo getPoi(int index) {
        return page.get(index);
    }
}
