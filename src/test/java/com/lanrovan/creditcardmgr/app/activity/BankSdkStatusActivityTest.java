package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.sdk.ebanklogin.EbankHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.BankBindLoader;
import unnamed.ExecutorState;
import unnamed.ProviderRegistry;

@RunWith(RobolectricTestRunner.class)
public class BankSdkStatusActivityTest {

    @Test
    public void importStatusPageShowsItsSteps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankSdkStatusActivity.class)
                .putExtra(BankSdkStatusActivity.entryIdKey, 7L);
        BankSdkStatusActivity page = Robolectric.buildActivity(BankSdkStatusActivity.class, intent).setup().get();
        String screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("登录网银") && screen.contains("导入网银"));
    }

    /** Opened by its entry after the import ended (as the import screens open it), the page shows it finished; an unknown entry gets the page's error. */
    @Test
    public void finishedImportShowsFinishedAndAnUnknownEntryTheError() throws Exception {
        EbankHost.start();
        try {
            long entry = importedEntry();
            EbankHost.settle(30); // the progress loop prunes the finished import
            BankSdkStatusActivity page = open(entry);
            EbankHost.settleUntil(() -> page.findViewById(R.id.success_wrapper).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, page.findViewById(R.id.success_wrapper).getVisibility());

            open(424242L);
            EbankHost.settle(5);
            assertEquals("返回数据有误,请重试", ShadowToast.getTextOfLatestToast());
        } finally {
            EbankHost.stop();
        }
    }

    /** A retry after the import timed out judges the next update afresh: a finished import then shows as such, not timed out again. */
    @Test
    public void retryAfterATimeoutShowsTheFinishedImport() throws Exception {
        EbankHost.start();
        try {
            long entry = importedEntry();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankSdkStatusActivity.class)
                    .putExtra(BankSdkStatusActivity.entryIdKey, entry).putExtra(BankSdkStatusActivity.comeFromCreditKey, true);
            ActivityController<BankSdkStatusActivity> controller = Robolectric.buildActivity(BankSdkStatusActivity.class, intent).create();
            BankSdkStatusActivity page = controller.get();
            page.elapsedSeconds = 121; // the page has waited over two minutes
            controller.start().resume().visible();
            EbankHost.settleUntil(() -> page.importFinished);
            assertEquals("导入超时,请重试", ((TextView) page.findViewById(R.id.status_message)).getText().toString());

            page.findViewById(R.id.import_failure_retry_login).performClick();
            controller.pause().resume();
            EbankHost.settleUntil(() -> page.importFinished);
            assertEquals(View.GONE, page.findViewById(R.id.progress_panel).getVisibility());
        } finally {
            EbankHost.stop();
        }
    }

    /** Imports a card through the bank login, as the import screens do, and gives its entry once the import finished. */
    private static long importedEntry() throws InterruptedException {
        final long[] entry = {-1};
        ProviderRegistry.getInstance().take(BankBindLoader.class).loginByAccount(1, "card", "6225880012345678", "secret",
                true, 1, "招商银行", true, null, "", 0, null).subscribe(actuator -> {
                    if (actuator != null && actuator.getLastExecutorStatus() != null
                            && actuator.getLastExecutorStatus().status == ExecutorState.ImportSuccessful) entry[0] = actuator.getEntryId();
                });
        EbankHost.settleUntil(() -> entry[0] != -1);
        return entry[0];
    }

    private static BankSdkStatusActivity open(long entryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankSdkStatusActivity.class)
                .putExtra(BankSdkStatusActivity.entryIdKey, entryId).putExtra(BankSdkStatusActivity.comeFromCreditKey, true);
        return Robolectric.buildActivity(BankSdkStatusActivity.class, intent).setup().get();
    }
}
