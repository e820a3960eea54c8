package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ExtraKeys;

@RunWith(RobolectricTestRunner.class)
public class ImportEbankActivityTest {

    @Test
    public void netBankPageOffersSkip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportEbankActivity.class)
                .putExtra(ExtraKeys.KEY_SHOW_SKIP, true);
        ImportEbankActivity page = Robolectric.buildActivity(ImportEbankActivity.class, intent).setup().get();
        String screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("网银导入") && screen.contains("跳过"));
    }
}
