package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ExtraKeys;

@RunWith(RobolectricTestRunner.class)
public class ImportContainerActivityTest {

    @Test
    public void hubOffersMailAndManualImportAndSkipReturnsTheSkipCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportContainerActivity.class)
                .putExtra(ExtraKeys.showSkipKey, true);
        ImportContainerActivity hub = Robolectric.buildActivity(ImportContainerActivity.class, intent).setup().get();
        String screen = StartProgram.describe(hub);
        assertTrue(screen, screen.contains("邮箱导入") && screen.contains("手动添加") && screen.contains("导入信用卡"));
        assertEquals(View.GONE, hub.findViewById(R.id.help).getVisibility());
        hub.findViewById(R.id.skip_text).performClick();
        assertTrue(hub.isFinishing());
        assertEquals(ExtraKeys.skipResultCode, org.robolectric.Shadows.shadowOf(hub).getResultCode());
    }
}
