package com.jalvotra.creditcard.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.soltabex.share.AuthResult;
import com.soltabex.share.SubscribesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.bsv;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatSignInOpenedByNameUnderTheAppIdAnswersTheWaitingSignIn() {
        final ArrayList<String> events = new ArrayList<>();
        SubscribesManager.getInstance().addSubscribe(new bsv<AuthResult>() {
            @Override
            public void onNext(AuthResult result) {
                events.add("next");
            }

            @Override
            public void onCompleted() {
                events.add("completed");
            }

            @Override
            public void onError(Throwable e) {
                events.add("error:" + e.getMessage());
            }
        });
        // As the share module opens it: by name under the application id, operation 1 (sign-in).
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(from.getPackageName(), from.getPackageName() + ".wxapi.WXEntryActivity"));
        intent.putExtra("operation_type", 1);
        assertEquals("com.jalvotra.creditcard", from.getPackageName());
        assertEquals(WXEntryActivity.class.getName(),
                from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals("[error:此渠道的登录在本版本中不可用]", events.toString());
        assertTrue(entry.isFinishing());
    }
}
