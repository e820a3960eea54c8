package com.lanrovan.creditcardmgr.app.receiver;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    @Test
    public void bootBroadcastReachesTheDeclaredReceiver() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        boolean found = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(boot).stream().anyMatch(r -> r instanceof BootReceiver);
        assertTrue(found);
        new BootReceiver().onReceive(RuntimeEnvironment.getApplication(), boot);
    }
}
