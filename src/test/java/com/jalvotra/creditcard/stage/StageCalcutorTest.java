package com.jalvotra.creditcard.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.OldPagesTest;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.BankRegex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The instalment calculator: its choice lists come from the stored banks; a bad amount sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class StageCalcutorTest {

    @Test
    public void periodsFollowTheChosenBankAndTypeAndABadAmountIsRefused() {
        OldPagesTest.Host host = Robolectric.buildActivity(OldPagesTest.Host.class).setup().get();
        AppLogger.init(host);
        new BankRegex("Bank A", "BA", 1, "3 6 12", 1, "6 x 24").save();
        new BankRegex("Bank B", "BB", 1, "12 24", 0, "").save();

        StageCalcutor page = new StageCalcutor(host);
        host.pushView(page);
        TextView bank = page.findViewById(R.id.tvStageBank);
        TextView periods = page.findViewById(R.id.tvStagePeriods);
        assertEquals("Bank A", bank.getText().toString());
        assertEquals("3", periods.getText().toString());

        page.findViewById(R.id.rlBank).performClick();
        ListView banks = page.findViewById(R.id.lvBank);
        assertEquals(View.VISIBLE, banks.getVisibility());
        banks.getAdapter().getView(1, null, banks).performClick();
        assertEquals("Bank B", bank.getText().toString());
        assertEquals("12", periods.getText().toString());
        assertEquals(View.GONE, banks.getVisibility());

        // Bank A's bill instalment periods stop at the first entry that is not a number.
        page.findViewById(R.id.rlBank).performClick();
        banks.getAdapter().getView(0, null, banks).performClick();
        ListView types = page.findViewById(R.id.lvType);
        assertEquals(2, types.getAdapter().getCount());
        types.getAdapter().getView(1, null, types).performClick();
        ListView nums = page.findViewById(R.id.lvNum);
        assertEquals(3, nums.getAdapter().getCount());
        assertEquals("6", periods.getText().toString());
        assertEquals(0, nums.getAdapter().getItem(1));

        ((TextView) page.findViewById(R.id.etStageMoney)).setText("12x");
        page.findViewById(R.id.rlCalcute).performClick();
        assertEquals(host.getString(R.string.invalidMoney), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.llBottom).getVisibility());
        assertNull(page.queryTask);
    }
}
