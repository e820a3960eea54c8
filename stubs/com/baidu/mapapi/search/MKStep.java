// Stand-in for the Baidu map SDK (native, not served): one step of a route.
package com.baidu.mapapi.search;

public class MKStep {

    private final String content;

    public MKStep(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
