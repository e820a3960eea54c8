package com.lanrovan.android.monitorsdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectChangedReceiverTest {

    private int reports() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ACRA")) {
            count++;
        }
        return count;
    }

    @Test
    public void aConnectedNetworkReachesTheCrashReporterAsTheAppsStartTurnedMonitoringOn() {
        assertEquals(1, reports());
    }
}
