package com.lanrovan.android.configsdk.vo;

/**
 * The app entry of wax-info.json: name and version.
 */
public class WaxApp {

    private String name;
    private String version;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
