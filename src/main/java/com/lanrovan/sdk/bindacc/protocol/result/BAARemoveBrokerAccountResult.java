/*
 * Envelope for the remove-broker-account reply; its Data payload keeps only a result reference
 * supplied to its constructor and prints as Data{}.
 */
package com.lanrovan.sdk.bindacc.protocol.result;


public class BAARemoveBrokerAccountResult extends BAABaseResult<BAARemoveBrokerAccountResult.Data> {

    public static class Data {

        final BAARemoveBrokerAccountResult result;

        public Data(BAARemoveBrokerAccountResult result) {
            this.result = result;
        }

        @Override public String toString() {
            return "Data{" +
                    '}';
        }
    }
}
