package com.lanrovan.android.configsdk.vo;

/**
 * The module the config SDK is running for.
 */
public class CurrentSDKInfo {

    public String name;
    public String version;

    public CurrentSDKInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
