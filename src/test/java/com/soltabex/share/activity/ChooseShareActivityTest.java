package com.soltabex.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.soltabex.share.AuthResult;
import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import unnamed.bsv;

@RunWith(RobolectricTestRunner.class)
public class ChooseShareActivityTest {

    static class Info implements IAuthInfo {
        final AuthType type;

        Info(AuthType type) {
            this.type = type;
        }

        @Override
        public AuthType getType() {
            return type;
        }

        @Override
        public String getAppId() {
            return "app";
        }
    }

    static class Recorder extends bsv<AuthResult> {
        final ArrayList<String> events = new ArrayList<>();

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
    }

    private ChooseShareActivity openChooser(Recorder recorder) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SubscribesManager.getInstance().addSubscribe(recorder);
        ArrayList<IAuthInfo> options = new ArrayList<>();
        options.add(new Info(AuthType.TYPE_WEIXIN));
        options.add(new Info(AuthType.TYPE_QQ));
        ShareData data = new ShareData();
        data.setTitle("账单");
        data.setDescription("本月账单");
        data.setUrl("https://example.org/bill");
        ChooseShareActivity.openShareDialog(from, options, data);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ChooseShareActivity.class, started).setup().get();
    }

    @Test
    public void pickedChannelGetsTheShareAsTextOrTheUserHearsItsAppIsMissing() {
        Recorder recorder = new Recorder();
        ChooseShareActivity chooser = openChooser(recorder);
        ListView list = (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("微信好友", list.getAdapter().getItem(0));
        assertEquals("QQ", list.getAdapter().getItem(1));

        // No QQ app on the device: the waiting share hears so.
        list.performItemClick(null, 1, 1);
        assertEquals("[error:未安装该应用]", recorder.events.toString());
        assertTrue(chooser.isFinishing());

        // With the app present, the text goes to it and the share succeeds.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "ShareToFriend";
        Shadows.shadowOf(chooser.getPackageManager()).addResolveInfoForIntent(send, info);
        Recorder second = new Recorder();
        ChooseShareActivity again = openChooser(second);
        ListView list2 = (ListView) ((android.view.ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
        list2.performItemClick(null, 0, 0);
        ShadowActivity shadow = Shadows.shadowOf(again);
        Intent shared = shadow.getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertEquals("账单\n本月账单\nhttps://example.org/bill", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[next, completed]", second.events.toString());
        assertNull(SubscribesManager.getInstance().removeSubscribe());
    }
}
