package com.lanrovan.sdk.bindassacc.link;

/**
 * 放置个空的 R ，不要干别的
 */
public final class R {

    private R() {
    }
}
