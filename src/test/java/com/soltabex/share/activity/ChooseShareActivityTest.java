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

import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumMap;
import java.util.Map;

import unnamed.NeutronError;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;
import unnamed.UrlRouter;

/** Sharing through the nt://sdk-share/unify-share route, as the web pages' share button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseShareActivityTest {

    private final StringBuilder answers = new StringBuilder();

    @Before
    public void registerChannels() {
        // the channels the host registers at start (ShareController.init)
        Map<AuthType, IAuthInfo> channels = new EnumMap<>(AuthType.class);
        for (final AuthType type : new AuthType[]{AuthType.TYPE_WEIXIN, AuthType.TYPE_QQ}) {
            channels.put(type, new IAuthInfo() {
                @Override
                public AuthType getType() {
                    return type;
                }

                @Override
                public String getAppId() {
                    return "app";
                }
            });
        }
        ShareController.init(RuntimeEnvironment.getApplication(), null, channels);
    }

    private ListView openChooser() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject share = new JSONObject().put("title", "账单").put("description", "本月账单")
                .put("url", "https://example.org/bill").put("channelList", new JSONArray().put(1).put(3));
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
    public void pickedChannelGetsTheShareAsTextOrTheUserHearsItsAppIsMissing() throws Exception {
        ListView list = openChooser();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("微信好友", list.getAdapter().getItem(0));
        assertEquals("QQ", list.getAdapter().getItem(1));

        // No QQ app on the device: the page hears so.
        list.performItemClick(null, 1, 1);
        assertEquals("error:未安装该应用", answers.toString());
        assertTrue(((Activity) list.getContext()).isFinishing());

        // With the app present, the text goes to it and the share succeeds.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "ShareToFriend";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
        answers.setLength(0);
        ListView again = openChooser();
        again.performItemClick(null, 0, 0);
        Intent shared = shadowOf((Activity) again.getContext()).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertEquals("账单\n本月账单\nhttps://example.org/bill", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(answers.toString(), answers.toString().contains("\"status\":\"success\""));
    }
}
