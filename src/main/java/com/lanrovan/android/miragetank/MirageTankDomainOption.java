/*
 * Three environment choices, each holding a fixed int from 0 to 2 returned by getValue.
 */
package com.lanrovan.android.miragetank;

import android.support.annotation.Keep;

@Keep
public enum MirageTankDomainOption {

    Release(0),
    Debug(1),
    Outside(2);

    private int mEnvironment;

    MirageTankDomainOption(int environment) {
        this.mEnvironment = environment;
    }

    public int getValue() {
        return mEnvironment;
    }
}
