package com.lanrovan.android.monitorsdk.crash;

import android.util.Log;

/**
 * Stand-in for the crash reporter of the monitoring module, whose report service cannot be had:
 * it keeps no reports and sends none; a network change is only written to the log.
 */
public final class ACRA {
    private static final ErrorReporter REPORTER = new ErrorReporter();

    private ACRA() {
    }

    public static boolean isInitialised() {
        return true;
    }

    public static ErrorReporter getErrorReporter() {
        return REPORTER;
    }

    public static final class ErrorReporter {
        /** The network is back, when waiting reports would be sent. */
        public void notifyNetChanage() {
            Log.i("ACRA", "network connected");
        }
    }
}
