package com.lanrovan.sdk.bindacc.protocol.result;

public class BAARemoveBrokerAccountResult$Data {

    final BAARemoveBrokerAccountResult result;

    public BAARemoveBrokerAccountResult$Data(BAARemoveBrokerAccountResult result) {
        this.result = result;
    }

    /**
     * Printing result here could recurse if it is the owner of this data.
     */
    @Override public String toString() {
        return "Data{" +
                '}';
    }
}
