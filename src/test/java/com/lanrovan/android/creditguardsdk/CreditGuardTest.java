package com.lanrovan.android.creditguardsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.activity.CgImportResultActivity;
import com.lanrovan.android.creditguardsdk.activity.CgMoreBankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class CreditGuardTest {

    @Before
    public void pointServiceAtThisMachine() {
        WebUrls.setHosts("http://localhost:9/service", "http://localhost:9", "http://localhost:9", false);
    }

    @Test
    public void addCardsPageListsTheCachedOnlineBanks() throws Exception {
        FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache_file_no_4"));
        writer.write("{\"nbkBanks\":[{\"bankId\":3,\"bankName\":\"招商银行\"},{\"bankId\":5,\"bankName\":\"工商银行\"}],\"lastUptTime\":1}");
        writer.close();

        CgMoreBankActivity activity = Robolectric.buildActivity(CgMoreBankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgMoreBankActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_bank);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("招商银行", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoading).getVisibility());
    }

    @Test
    public void failedImportOffersAnotherWayAndClosesWithTheDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CgImportResultActivity.class)
                .putExtra("ekFromId", 3).putExtra("extra_result", false);
        CgImportResultActivity activity = Robolectric.buildActivity(CgImportResultActivity.class, intent).setup().get();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        dialog.findViewsWithText(found, "账单导入失败", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.clear();
        dialog.findViewsWithText(found, "换个方式再试", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CgMoreBankActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("ekFromId", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void importResultWithoutItsSourceClosesWithAnError() {
        CgImportResultActivity activity = Robolectric.buildActivity(CgImportResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CgImportResultActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("出错了，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
