package com.jalvotra.creditcard.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.soltabex.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.NeutronError;
import unnamed.RouterCallback;
import unnamed.UrlRouter;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aMiniProgramOpenedFromAPageHearsThatWeChatIsUnavailable() {
        final List<String> heard = new ArrayList<>();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // as the web page's openWechatMiniProgram call (OpenMiniJsCallHandler) opens it
        UrlRouter.with(page).open("nt://sdk-share/jump-wechat-miniprogram?userName=gh_card&path=pages/index", page, new RouterCallback() {
            @Override
            public void onDone(String result) {
                heard.add(result);
            }

            @Override
            public void onError(NeutronError error) {
                heard.add(error.getMessage());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        assertEquals(1, heard.size());
        assertEquals(entry.getString(R.string.cs_sign_in_unavailable), heard.get(0));
        assertTrue(entry.isFinishing());
    }
}
