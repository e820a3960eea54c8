package com.lanrovan.android.messagecentersdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;

import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void storedMessagesShowNewestFirstAndTheMenuClearsThem() throws Exception {
        WebUrls.setHosts("http://localhost:9/service", "http://localhost:9", "http://localhost:9", false);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "mc_messages.json"));
        writer.write("[{\"id\":\"1\",\"title\":\"账单已出\",\"content\":\"本月账单\",\"time\":1000},"
                + "{\"id\":\"2\",\"title\":\"还款提醒\",\"content\":\"明天还款日\",\"time\":2000}]");
        writer.close();

        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.lvMessage);
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("还款提醒", ((TextView) first.findViewById(R.id.tvMessageTitle)).getText().toString());

        activity.findViewById(R.id.ivMore).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.llClear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
    }
}
