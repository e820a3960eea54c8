package com.lanrovan.android.configsdk.vo;

/**
 * Device and build facts sent with a config request.
 */
public class BaseParams {

    public String deviceID;
    public String manufacturer;
    public String model;
    public String mc;
    public String os;
    public String osVersion;
    public String token;
    public String uid;
    public String env;
    public String baseCandleTaskID;
    public String candleTaskID;
}
