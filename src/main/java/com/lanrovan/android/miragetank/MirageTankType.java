/*
 * Status kinds matched against a response's level: UnKnown 0, Finished 1, Pending 2.
 */
package com.lanrovan.android.miragetank;

import android.support.annotation.Keep;

@Keep
public enum MirageTankType {

    UnKnown(0),
    Finished(1),
    Pending(2);

    private int value;

    MirageTankType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
