package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
