package com.jalvotra.creditcard.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soltabex.share.AuthResult;
import com.soltabex.share.R;
import com.soltabex.share.SubscribesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.bsv;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aWeChatSignInAnswersTheWaitingLoginThatItIsUnavailable() {
        final List<String> heard = new ArrayList<>();
        SubscribesManager.getInstance().addSubscribe(new bsv<AuthResult>() {
            @Override
            public void onNext(AuthResult result) {
                heard.add("next");
            }

            @Override
            public void onCompleted() {
                heard.add("completed");
            }

            @Override
            public void onError(Throwable e) {
                heard.add(e.getMessage());
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("operation_type", 1);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        assertEquals(1, heard.size());
        assertEquals(entry.getString(R.string.cs_sign_in_unavailable), heard.get(0));
        assertTrue(entry.isFinishing());
    }
}
