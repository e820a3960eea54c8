package com.lanrovan.creditcardmgr.app.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanrovan.creditcardmgr.app.activity.OldCardPagesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.RaffleEvent;

@RunWith(RobolectricTestRunner.class)
public class RepayMoneyCheckServiceTest {

    private final List<RaffleEvent> raffles = new ArrayList<>();

    public void onEventMainThread(RaffleEvent event) {
        raffles.add(event);
    }

    @Test
    public void aMarkedRepaymentWinsARaffleChance() throws Exception {
        new OldCardPagesTest().setUp();
        OldCardPagesTest.post("manualRepay/repay/12", "status=1&amount=50.00");
        AppContext.getEventBus().register(this);
        Robolectric.buildService(RepayMoneyCheckService.class,
                new Intent().putExtra("uuToken", "t").putExtra("ua", "android")).create().startCommand(0, 1);
        OldCardPagesTest.settle();
        assertEquals(1, raffles.size());
        assertEquals(1, raffles.get(0).type);
        assertEquals("/activity/raffle/index.html", raffles.get(0).raffleUrl);
    }
}
