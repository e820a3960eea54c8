package com.lanrovan.creditcardmgr.app.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void aLocalNoticeBecomesANotification() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class)
                .putExtra("push_title", "明天是还款日")
                .putExtra("push_url", "http://localhost/repay")
                .putExtra("PUSH_AFTER_DAY", "1"));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("明天是还款日", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
