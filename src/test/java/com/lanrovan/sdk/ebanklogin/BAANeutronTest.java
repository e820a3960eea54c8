package com.lanrovan.sdk.ebanklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.BankBindLoader;
import unnamed.LoginActuator;
import unnamed.NeutronError;
import unnamed.ProviderRegistry;
import unnamed.RouterCallback;
import unnamed.UrlRouter;

@RunWith(RobolectricTestRunner.class)
public class BAANeutronTest {

    private final List<NeutronError> errors = new ArrayList<>();
    private final RouterCallback callback = new RouterCallback() {
        @Override
        public void onDone(String code) {
        }

        @Override
        public void onError(NeutronError error) {
            errors.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        EbankHost.start();
    }

    @After
    public void tearDown() throws Exception {
        EbankHost.stop();
    }

    @Test
    public void anEntryImportedTodayIsNotLoggedInAgainInTheBackground() throws Exception {
        final LoginActuator[] login = new LoginActuator[1];
        BankBindLoader loader = ProviderRegistry.getInstance().take(BankBindLoader.class);
        loader.loginByAccount(1, "card", "6225880012345678", "secret",
                true, 1, "招商银行", true, null, "", 0, null).subscribe(actuator -> {
                    if (actuator != null && Boolean.TRUE.equals(actuator.isLoginSuccess())) login[0] = actuator;
                });
        EbankHost.settleUntil(() -> login[0] != null);
        EbankHost.settleUntil(() -> !loader.isBusy(login[0].getEntryId()));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // As the loginByEntryId route asks it, e.g. from the card list's refresh bar.
        new BAANeutron().loginByEntryId(home, "entryId=" + login[0].getEntryId(), callback);
        EbankHost.settleUntil(() -> !errors.isEmpty());
        // Refused as already updated (1005), or, while the loader still holds the finished import,
        // as in progress (1006).
        assertTrue(errors.get(0).getCode() == 1005 || errors.get(0).getCode() == 1006);
    }

    /** A refresh of an entry the user does not hold is told apart from a bank no longer supported (1008). */
    @Test
    public void aRefreshOfAnEntryNotHeldIsAnsweredAsNoEntry() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new BAANeutron().loginByEntryId(home, "entryId=424242", callback);
        EbankHost.settleUntil(() -> !errors.isEmpty());
        assertEquals(1009, errors.get(0).getCode());
    }

    /** A page asks for an entry the user does not hold (any more): it is told so, not handed null. */
    @Test
    public void anEntryNotHeldIsAnsweredAsAnError() throws Exception {
        final LoginActuator[] login = new LoginActuator[1];
        BankBindLoader loader = ProviderRegistry.getInstance().take(BankBindLoader.class);
        loader.loginByAccount(1, "card", "6225880012345678", "secret",
                true, 1, "招商银行", true, null, "", 0, null).subscribe(actuator -> {
                    if (actuator != null && Boolean.TRUE.equals(actuator.isLoginSuccess())) login[0] = actuator;
                });
        EbankHost.settleUntil(() -> login[0] != null);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String[] answer = new String[1];
        new BAANeutron().getEntry(home, "entryId=" + (login[0].getEntryId() + 1000), new RouterCallback() {
            public void onDone(String result) {
                answer[0] = result;
            }

            public void onError(NeutronError error) {
                errors.add(error);
            }
        });
        EbankHost.settleUntil(() -> answer[0] != null || !errors.isEmpty());
        assertTrue(String.valueOf(answer[0]), answer[0] == null && errors.size() == 1);
    }

    /** A data query through the route table: the bank list the crawler serves. */
    @Test
    public void theBankListRouteAnswersTheBanks() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String[] answer = new String[1];
        UrlRouter.with(home).route("nt://sdk-ebank/getBankList?force_to_refresh=true", home, new RouterCallback() {
            public void onDone(String result) {
                answer[0] = result;
            }

            public void onError(NeutronError error) {
                errors.add(error);
            }
        });
        EbankHost.settleUntil(() -> answer[0] != null || !errors.isEmpty());
        assertTrue(errors.toString(), answer[0] != null && answer[0].contains("招商银行") && answer[0].contains("建设银行"));
    }
}
