package com.jalvotra.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.data.Bank;
import com.jalvotra.creditcard.data.BankCard;
import com.jalvotra.creditcard.data.Bill;
import com.jalvotra.creditcard.data.BillInfo;
import com.jalvotra.creditcard.data.CreditAccount;
import com.jalvotra.creditcard.utils.BillDate;
import com.jalvotra.creditcard.utils.CryptoUtils2;
import com.jalvotra.uiframe.widget.PasswordListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The old shell: its home page, the card reminders and the gesture lock at start. */
@RunWith(RobolectricTestRunner.class)
public class CreditcardActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication(); // its start sets the old app's context (ApplicationLike)
    }

    private BankCard storeCard(int repayDay, long balance) {
        new Bank("招商银行", "95555").save();
        BankCard card = new BankCard(1, 20, repayDay, 1000000);
        card.save();
        new CreditAccount(card.getId(), "6225888812345678").save();
        long now = System.currentTimeMillis() / 1000L;
        Bill bill = new Bill(card.getId(), now - 10 * 86400L, now);
        bill.save();
        new BillInfo(bill.getId(), 0, balance, balance / 10).save();
        return card;
    }

    private static void idleUntil(View view, int childCount) throws InterruptedException {
        for (int i = 0; i < 100 && ((ListView) view).getAdapter() == null
                || i < 100 && ((ListView) view).getCount() < childCount; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void startShowsTheHomePageWithTheStoredCards() throws Exception {
        storeCard(8, 123400);
        CreditcardActivity activity = Robolectric.buildActivity(CreditcardActivity.class,
                new Intent(app, CreditcardActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lvCardList);
        idleUntil(list, 2);

        assertEquals("我的卡片", ((TextView) activity.findViewById(R.id.tvHomeTitle)).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("招商银行 5678", ((TextView) row.findViewById(R.id.tvCardTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rlGuide).getVisibility());
    }

    @Test
    public void repayAlarmNotifiesAndSetsTheNextOne() {
        BankCard card = storeCard(new BillDate(System.currentTimeMillis()).day, 123400);
        Intent alarm = new Intent(app, CreditcardAlarmReceiver.class);
        alarm.putExtra("id", card.getId());
        alarm.putExtra("msg-type", 2);
        alarm.putExtra("repay-day", new BillDate(System.currentTimeMillis()).day);
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(nm).getNotification(100000000 + (int) card.getId()));
        assertTrue(shadowOf(nm).getNotification(100000000 + (int) card.getId()).tickerText.toString().contains("招商银行"));
        AlarmManager am = app.getSystemService(AlarmManager.class);
        assertTrue(shadowOf(am).getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void cancelAlarmCancelsTheCardsReminders() {
        // A bill day one after the repay day still gives the card two reminders.
        BankCard card = new BankCard(1, 21, 20, 1000000);
        card.save();
        CreditcardAlarmReceiver.scheduleCardAlarm(card, app);
        CreditcardAlarmReceiver.scheduleBillAlarm(card, app, true);
        assertEquals(2, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        CreditcardAlarmReceiver.cancelAlarm(app);
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void billAlarmOnTheDayAfterTheBillDaySetsTheNextMonths() {
        long now = System.currentTimeMillis();
        BankCard card = new BankCard(1, new BillDate(now - 24 * 3600 * 1000L).day, 25, 1000000);
        card.save();
        Intent alarm = new Intent(app, CreditcardAlarmReceiver.class);
        alarm.putExtra("id", card.getId());
        alarm.putExtra("msg-type", 1);
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        long next = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime;
        assertTrue(next > now && next < now + 32 * 24 * 3600 * 1000L); // a month on, not two
    }

    @Test
    public void gestureLockCountsWrongPatternsAndOpensOnTheRightOne() {
        AppFlags.setString(20, CryptoUtils2.encrypt("1235"));
        AppFlags.setInt(6, 1);
        CreditcardActivity activity = Robolectric.buildActivity(CreditcardActivity.class,
                new Intent(app, CreditcardActivity.class)).setup().get();
        ViewGroup pop = (ViewGroup) activity.findViewById(R.id.pop_root);
        NewLocalPwdLogin lock = (NewLocalPwdLogin) pop.getChildAt(pop.getChildCount() - 1);
        assertEquals("请绘制解锁图案", lock.promptView.getText().toString());
        PasswordListener listener = ReflectionHelpers.getField(lock.gesturePwdView, "passwordListener");

        listener.onPasswordComplete(lock.gesturePwdView, "1234");
        assertEquals("密码错误，还可以再试4次", lock.promptView.getText().toString());

        listener.onPasswordComplete(lock.gesturePwdView, "1235");
        assertEquals(0, pop.getChildCount());
        assertFalse(activity.isFinishing());
    }
}
