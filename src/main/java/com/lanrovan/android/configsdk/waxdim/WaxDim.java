package com.lanrovan.android.configsdk.waxdim;

import com.lanrovan.android.configsdk.vo.WaxInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the generated registry classes: each one, when created, says which module (WaxInfo)
 * holds each of its package's classes. init(n) is given the number of registerWaxDim calls.
 */
public abstract class WaxDim {

    private Map<String, WaxInfo> classes;

    protected void init(int count) {
        classes = new HashMap<>(Math.max(count, 1) * 2);
    }

    protected void registerWaxDim(String className, WaxInfo info) {
        if (classes == null) {
            init(1);
        }
        classes.put(className, info);
        WaxDimManager.getInstance().register(className, info);
    }

    public Map<String, WaxInfo> getClasses() {
        return classes;
    }
}
