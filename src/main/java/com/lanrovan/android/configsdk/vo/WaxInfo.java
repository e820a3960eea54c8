package com.lanrovan.android.configsdk.vo;

/**
 * A module (wax) by name and version, e.g. ("sdk-billimport", "8.0.1").
 */
public class WaxInfo {

    public String name;
    public String version;

    public WaxInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
