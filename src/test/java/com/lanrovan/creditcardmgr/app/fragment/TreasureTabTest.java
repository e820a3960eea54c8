package com.lanrovan.creditcardmgr.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.treasuresdk.ui.treasurechest.TreasureNewFragment;
import com.lanrovan.treasuresdk.widget.LineGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountSession;
import unnamed.LoginType2;
import unnamed.ServiceBridgeImpl;
import unnamed.ServiceItem;
import unnamed.ServiceItemView;
import unnamed.ServicePrefs;
import unnamed.ServiceWindowManager;
import unnamed.WacUserInfo;

/** The treasure tab shows the treasures under its own bar; an account on the hide list gets no loan entries. */
@RunWith(RobolectricTestRunner.class)
public class TreasureTabTest {

    @Test
    public void hiddenAccountSeesTheTreasuresWithoutTheLoanOnes() throws Exception {
        ScreenHost.start();
        LrAccountResp account = new LrAccountResp();
        account.userName = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.hide_accounts)[0];
        account.token = "t";
        AccountSession.getInstance().replaceAccount(new WacUserInfo(account, LoginType2.NORMAL));
        ServiceWindowManager.init(RuntimeEnvironment.getApplication(), new ServiceBridgeImpl());
        // The treasures the service window sent this user on an earlier visit (its cache).
        ServicePrefs.putLong2("uid", ServiceWindowManager.getBridge().getUid());
        ServiceItem.TreasureItem.saveTreasures(Arrays.asList(treasure(101, "信用卡"), treasure(105, "借钱"), treasure(110, "贷款")));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TreasureFragment()).commitNow();
        LineGridView grid = null;
        for (int i = 0; i < 200 && (grid == null || grid.getAdapter() == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            grid = (LineGridView) host.findViewById(com.lanrovan.treasuresdk.R.id.sw_gridView);
        }
        List<Integer> shown = new ArrayList<>();
        for (ServiceItemView item : ((TreasureNewFragment.NewGridAdapter) grid.getAdapter()).getItems()) {
            shown.add(item.getItemId());
        }
        assertEquals(Arrays.asList(101), shown);
        assertEquals("百宝箱", ((TextView) host.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, host.findViewById(com.lanrovan.treasuresdk.R.id.sw_screen).getVisibility());
    }

    private static ServiceItem.TreasureItem treasure(long id, String name) {
        ServiceItem.TreasureItem item = new ServiceItem.TreasureItem();
        item.id = id;
        item.name = name;
        item.url = "http://127.0.0.1/treasure/" + id;
        return item;
    }
}
