package com.lanrovan.creditcardmgr.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.wacai.webview.app.WacWebViewActivity;
import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.app.activity.FinanceAssetActivity;
import com.lanrovan.creditcardmgr.app.activity.LaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import com.xiaomi.mipush.sdk.MiPushMessage;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    @Before
    public void host() throws Exception {
        ScreenHost.start();
    }

    @Test
    public void getuiPushBecomesANotificationThatOpensItsPage() throws Exception {
        String payload = "{\"title\":\"还款提醒\",\"description\":\"招商银行账单明天到期\",\"url\":\"https://example.org/repay\",\"custom_content\":{\"newsId\":\"42\"}}";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.com.jalvotra.creditcard")
                .putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("还款提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("招商银行账单明天到期", shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        ScreenHost.open(LaunchActivity.class, tap);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WacWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.org/repay", page.getStringExtra("from_url"));
    }

    @Test
    public void miPushClickOpensTheIntentUri() throws Exception {
        Intent opened = tapMiPush("https://example.org/bill");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/bill", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void miPushClickOnAnAppLinkOpensItsPageThroughTheSplash() throws Exception {
        Intent opened = tapMiPush("creditcardmanager://my_finance_asset");
        // the system hands the link to the activity that takes the app's scheme
        assertEquals(FinanceAssetActivity.class, StartProgram.run(opened, 5).getClass());
    }

    @Test
    public void miPushClickOnALinkNoInstalledAppOpensLeavesTheAppRunning() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // the system finds no app for the link
        assertNull(tapMiPush("weixin://dl/moments"));
    }

    /** The push service's broadcast for a tapped notification with the link given; what the app then started. */
    private static Intent tapMiPush(String intentUri) {
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("intent_uri", intentUri);
        message.setNotified(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("key_message", message));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
