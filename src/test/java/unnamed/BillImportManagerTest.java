package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillImportManagerTest {

    @Before
    public void setUp() throws Exception {
        BillImportTestHost.start();
    }

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void theStartsBankListLoadKeepsTheServersBankListForThePickers() throws Exception {
        // the app's start ran it before the test environment was chosen; as the start (initAccount) runs it
        ChooseBankLoader.loadChooseBankList();

        BillImportTestHost.waitFor(() -> AppPreferences3.getInstance().getString("choose_bank_list", "").contains("招商银行"));
        assertTrue(AppPreferences3.getInstance().getString("choose_bank_list", "").contains("工商银行"));
        assertTrue(new ChooseBankRepository().getChooseBanks().size() > 0);
    }

    /** A mailbox's login hands its address and password to the parse screen as typed, reserved characters too. */
    @Test
    public void aMailboxLoginHandsTheParseScreenItsPasswordAndAddressWhole() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BillImportManager.getInstance().login(home, "wang+bill@126.com", "p&ss=1+2#x", new RouterCallback() {
            public void onDone(String code) {
            }

            public void onError(NeutronError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent parse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("p&ss=1+2#x", parse.getStringExtra("key_tid"));
        assertEquals("wang+bill@126.com", parse.getStringExtra("key_account"));
    }
}
