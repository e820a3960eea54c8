/*
 * Envelope for the close-auto-sync reply; its Data payload keeps only a result reference passed to
 * its constructor and prints as an empty Data{}.
 */
package com.lanrovan.sdk.bindacc.protocol.result;


public class BAACloseAutoSyncResult extends BAABaseResult<BAACloseAutoSyncResult.Data> {

    public static class Data {

        final BAACloseAutoSyncResult result;

        public Data(BAACloseAutoSyncResult result) {
            this.result = result;
        }

        @Override public String toString() {
            return "Data{" +
                    '}';
        }
    }
}
