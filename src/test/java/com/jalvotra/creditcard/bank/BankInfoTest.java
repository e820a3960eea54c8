package com.jalvotra.creditcard.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.BankHotlineView;
import com.jalvotra.creditcard.OldPagesTest;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.Bank;
import com.jalvotra.creditcard.data.BankRecord;
import com.jalvotra.creditcard.sms.AccountRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bank info: the user's banks come first; a bank's lines are dialled or open the SMS page; e-bill hotlines. */
@RunWith(RobolectricTestRunner.class)
public class BankInfoTest {

    static void settle(ListView list) throws InterruptedException {
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void banksThenLinesThenTheSmsPage() throws Exception {
        OldPagesTest.Host host = Robolectric.buildActivity(OldPagesTest.Host.class).setup().get();
        AppLogger.init(host);
        new BankRecord("CCB", "Hotline", "95533", null, 0, 0, 1).save();
        new BankRecord("ICBC", "Hotline", "95588", null, 0, 0, 0).save();
        new BankRecord("ICBC", "Balance", "95588", "YE[card]", 1, 0, 0).save();
        new BankRecord("ICBC", "Unicom line", "95500", null, 0, 4, 0).save();
        Bank icbc = new Bank("ICBC", "95588");
        icbc.save();
        AccountRecord account = new AccountRecord();
        account.setBankId(icbc.getId());
        account.save();

        BankInfoView banks = new BankInfoView(host);
        host.pushView(banks);
        ListView list = banks.findViewById(R.id.lvBanklist);
        settle(list);
        assertEquals(1, banks.haveCardCount);
        assertEquals("ICBC", ((BankRecord) list.getItemAtPosition(0)).getBankname());
        assertEquals("CCB", ((BankRecord) list.getItemAtPosition(1)).getBankname());

        list.performItemClick(null, 0, 0);
        ViewGroup stack = host.findViewById(R.id.pop_root);
        BankDetail detail = (BankDetail) stack.getChildAt(stack.getChildCount() - 1);
        ListView lines = detail.findViewById(R.id.lvBankInfo);
        settle(lines);
        assertEquals("ICBC", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(2, lines.getCount());
        assertEquals(1, detail.telephoneCount);
        lines.performItemClick(null, 0, 0);
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals("tel:95588", dial.getDataString());
        lines.performItemClick(null, 1, 0);
        assertTrue(stack.getChildAt(stack.getChildCount() - 1) instanceof BankBalanceQueryView);

        BankHotlineView hotlines = new BankHotlineView(host);
        host.pushView(hotlines);
        ListView ebill = hotlines.findViewById(R.id.lvBankHotLinelist);
        settle(ebill);
        assertEquals(1, ebill.getCount());
        ebill.performItemClick(null, 0, 0);
        assertEquals("tel:95533", shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void mapDetailShowsTheBranchAndDialsItsNumber() {
        OldPagesTest.Host host = Robolectric.buildActivity(OldPagesTest.Host.class).setup().get();
        PoiData branch = new PoiData();
        branch.setName("ICBC Main St");
        branch.setAddress("1 Main St");
        branch.setPhone("(010)12345678");
        BankMapDetail detail = new BankMapDetail(host);
        detail.setPoiData(branch);
        host.pushView(detail);
        assertEquals("1 Main St", ((TextView) detail.findViewById(R.id.tvBankAddress)).getText().toString());
        detail.findViewById(R.id.tvBankTelicon).performClick();
        assertEquals("tel:01012345678", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
