package com.lanrovan.android.configsdk.vo;

/**
 * A wax entry of wax-info.json: name and version.
 */
public class Wax {

    private String name;
    private String version;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
