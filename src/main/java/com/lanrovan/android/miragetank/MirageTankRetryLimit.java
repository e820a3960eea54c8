/*
 * Retry counts from zero to three, each constant's getValue returning that same number.
 */
package com.lanrovan.android.miragetank;

import android.support.annotation.Keep;

@Keep
public enum MirageTankRetryLimit {

    ZERO(0),
    ONE(1),
    TWO(2),
    THREE(3);


    private int limit;

    MirageTankRetryLimit(int limit) {
        this.limit = limit;
    }

    public int getValue() {
        return limit;
    }

}
