package com.lanrovan.sdk.bindacc.protocol.result;

public class BAACloseAutoSyncResult$Data {

    final BAACloseAutoSyncResult result;

    public BAACloseAutoSyncResult$Data(BAACloseAutoSyncResult result) {
        this.result = result;
    }

    /**
     * If result holds the owning object, printing it here would recurse through
     * BAABaseResult.toString.
     */
    @Override public String toString() {
        return "Data{" +
                '}';
    }
}
