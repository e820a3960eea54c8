package com.lanrovan.android.configsdk.waxdim;

import com.lanrovan.android.configsdk.vo.WaxInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A module's registry of its classes: each generated subclass registers the names of the classes that the module
 * holds, and hands itself to WaxDimManager.
 */
public abstract class WaxDim {

    private Map<String, WaxInfo> waxInfos;

    protected void init(int capacity) {
        waxInfos = new HashMap<>(capacity);
        WaxDimManager.getInstance().addWaxDim(this);
    }

    protected void registerWaxDim(String className, WaxInfo info) {
        waxInfos.put(className, info);
    }

    public WaxInfo getWaxInfo(String className) {
        return waxInfos == null ? null : waxInfos.get(className);
    }
}
