package com.lanrovan.android.loginregistersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lanrovan.android.loginregistersdk.R;
import com.lanrovan.android.loginregistersdk.model.LrAccountResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.AccountListenerHolder;

@RunWith(RobolectricTestRunner.class)
public class LrChooseAccountActivityTest {

    private static LrAccountResp account(String json) throws Exception {
        LrAccountResp resp = new LrAccountResp();
        resp.parseFromJson(new JSONObject(json));
        return resp;
    }

    @Test
    public void theAccountTappedGoesToTheWaitingLogin() throws Exception {
        ArrayList<LrAccountResp> accounts = new ArrayList<>();
        accounts.add(account("{\"userName\":\"zhang\",\"uid\":1,\"token\":\"t1\"}"));
        accounts.add(account("{\"userName\":\"li\",\"uid\":2,\"token\":\"t2\",\"mobNumBound\":true}"));
        final LrAccountResp[] chosen = new LrAccountResp[1];
        AccountListenerHolder.getInstance().setAccountListener(resp -> chosen[0] = resp);
        // As the chooseUser route opens it: the accounts travel as a parcelable list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LrChooseAccountActivity.class)
                .putParcelableArrayListExtra("extra_key_accounts_input", accounts);
        LrChooseAccountActivity activity = Robolectric.buildActivity(LrChooseAccountActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.lr_lv_accounts);
        assertEquals("zhang", list.getAdapter().getItem(0));
        assertEquals("li", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals("li", chosen[0].userName);
        assertEquals(2, chosen[0].uid);
        assertEquals("t2", chosen[0].token);
        assertTrue(chosen[0].mobNumBound);
        assertTrue(activity.isFinishing());
    }
}
