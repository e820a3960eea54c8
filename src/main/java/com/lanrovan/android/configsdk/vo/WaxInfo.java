package com.lanrovan.android.configsdk.vo;

/**
 * The module (wax) a class belongs to: its name and version.
 */
public class WaxInfo {

    public final String name;

    public final String version;

    public WaxInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
