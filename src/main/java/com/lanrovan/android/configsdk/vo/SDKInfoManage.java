package com.lanrovan.android.configsdk.vo;

import java.util.List;

/**
 * What a config request sends: the waxes and mods the app holds, and the base params.
 */
public class SDKInfoManage {

    public List<WaxInfo> waxList;
    public List<SdkInfo> modList;
    public BaseParams params;
}
