package com.soltabex.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import com.jalvotra.creditcard.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NeutronError;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;
import unnamed.UrlRouter;

/** Sharing through the nt://sdk-share/unify-share route, as a web page's JS share (ShareJsCallHandler) opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseShareActivityTest {

    private final StringBuilder answers = new StringBuilder();

    private ListView openChooser() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject share = new JSONObject().put("title", "账单").put("description", "本月账单")
                .put("url", "https://example.org/bill");
        UrlRouter.with(page).open("nt://sdk-share/unify-share?" + QueryStringCodec.buildQuery(share), page, new RouterCallback() {
            @Override
            public void onDone(String result) {
                answers.append(result);
            }

            @Override
            public void onError(NeutronError error) {
                answers.append("error:").append(error.getMessage());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChooseShareActivity chooser = Robolectric.buildActivity(ChooseShareActivity.class, started).setup().get();
        return (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theChannelsTheAppRegisteredAreListedAndThePickedOneGetsTheShareThroughItsStandIn() throws Exception {
        ListView list = openChooser();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("微信好友", list.getAdapter().getItem(0));
        assertEquals("QQ", list.getAdapter().getItem(3));

        // QQ's stand-in hands the text to the QQ app, which is missing here: the page hears so.
        list.performItemClick(null, 3, 3);
        assertEquals("error:未安装该应用", answers.toString());
        assertTrue(((Activity) list.getContext()).isFinishing());

        // WeChat's goes through the app's wxapi.WXEntryActivity, which hands the text to the WeChat app.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "ShareToFriend";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
        answers.setLength(0);
        ListView again = openChooser();
        again.performItemClick(null, 0, 0);
        Intent entry = shadowOf((Activity) again.getContext()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
        Activity weChat = Robolectric.buildActivity(WXEntryActivity.class, entry).create().get();
        Intent shared = shadowOf(weChat).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertEquals("账单\n本月账单\nhttps://example.org/bill", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(answers.toString(), answers.toString().contains("\"status\":\"success\""));
    }
}
