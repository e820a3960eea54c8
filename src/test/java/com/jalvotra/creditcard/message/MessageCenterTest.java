package com.jalvotra.creditcard.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.OldPagesTest;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.Message;
import com.jalvotra.creditcard.sms.AccountRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The message center lists the reminders and the messages of the user's banks; delete-all empties it. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private static Message message(String title, int type, String banks) {
        Message m = new Message();
        m.setTitle(title);
        m.setContent(title + " text");
        m.setType(type);
        m.setBankId(banks);
        m.save();
        return m;
    }

    /** Lets the list's load task finish on its thread and hand over on the main thread. */
    static void settle(ExpandableListView list, int groups) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == groups) {
                return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void listsMessagesForTheUsersBanksThenDeletesAll() throws Exception {
        OldPagesTest.Host host = Robolectric.buildActivity(OldPagesTest.Host.class).setup().get();
        AppLogger.init(host);
        AccountRecord account = new AccountRecord();
        account.setBankId(5);
        account.save();
        Message.addNotifyMessage("Repay today");
        message("Bank 2 and 5 news", 1, "2,5");
        message("Bank 9 news", 1, "9");

        MessageCenter page = new MessageCenter(host);
        host.pushView(page);
        ExpandableListView list = page.findViewById(R.id.elvMessage);
        settle(list, 2);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Bank 2 and 5 news", ((Message) list.getExpandableListAdapter().getGroup(0)).getTitle());
        assertEquals("Repay today", ((Message) list.getExpandableListAdapter().getGroup(1)).getContent());

        page.findViewById(R.id.vDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(list, 0);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }
}
