package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
