package com.jalvotra.wealthplan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wealth plan scores the figures it is given and shows them against the well-off. */
@RunWith(RobolectricTestRunner.class)
public class WealthPlanTest {

    private static WealthPlan start(long assets, long income, long outcome) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WealthPlan.class)
                .putExtra("assets", assets).putExtra("income", income).putExtra("outcome", outcome);
        return Robolectric.buildActivity(WealthPlan.class, intent).setup().get();
    }

    private static String text(WealthPlan plan, int id) {
        return ((TextView) plan.findViewById(id)).getText().toString();
    }

    @Test
    public void savingsAndAssetsAreScoredAndShown() {
        WealthPlan plan = start(123456, 15000, 5000);
        assertEquals("70", text(plan, R.id.tv_your_state));
        assertEquals(7f, ((RatingBar) plan.findViewById(R.id.rb_state)).getRating(), 0f);
        assertEquals("10000", text(plan, R.id.tv_balance_month));
        assertEquals("12万", text(plan, R.id.tv_all_assets));
        assertEquals(View.GONE, plan.findViewById(R.id.iv_balance_low).getVisibility());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.iv_assets_low).getVisibility());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.ll_other_plan).getVisibility());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.wp_share).getVisibility());

        WealthPlan short_ = start(0, 3000, 4000);
        assertEquals(plan.getString(R.string.wp_make_ends_meet), text(short_, R.id.tv_balance_month));
        assertEquals(View.GONE, short_.findViewById(R.id.tv_balance_unit).getVisibility());
        assertEquals(View.GONE, short_.findViewById(R.id.ll_your_plan_tab).getVisibility());
        assertEquals("0", text(short_, R.id.tv_your_state));
    }
}
