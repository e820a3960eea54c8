package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertTrue;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.app.fragment.ChooseJustBankFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseJustBankActivityTest {

    @Test
    public void bankPickerShowsItsTitleAndList() {
        ChooseJustBankActivity page = Robolectric.buildActivity(ChooseJustBankActivity.class).setup().get();
        String screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("选择银行"));
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof ChooseJustBankFragment);
    }
}
