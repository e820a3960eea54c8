package com.lanrovan.android.messagecentersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.lanrovan.creditcardmgr.ScreenHost;

import java.io.File;
import java.io.FileWriter;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import unnamed.ApiClient2;
import unnamed.BillImportTestHost;
import unnamed.MessageManager;
import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Before
    public void wifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void storedMessagesShowNewestFirstAndTheMenuClearsThem() throws Exception {
        WebUrls.setHosts("http://localhost:9/service", "http://localhost:9", "http://localhost:9", false);
        FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "mc_messages.json"));
        writer.write("[{\"id\":\"1\",\"title\":\"账单已出\",\"content\":\"本月账单\",\"time\":1000},"
                + "{\"id\":\"2\",\"title\":\"还款提醒\",\"content\":\"明天还款日\",\"time\":2000,"
                + "\"link\":\"nt://sdk-email-login/getEntrancePage\"}]");
        writer.close();

        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.lvMessage);
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("还款提醒", ((TextView) first.findViewById(R.id.tvMessageTitle)).getText().toString());
        // a tapped message opens its link
        list.performItemClick(first, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.lanrovan.android.sdkemaillogin.activity.ErEmailListActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ivMore).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.llClear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A card the user saves on the service becomes the user's message, which the message centre fetches. */
    @Test
    public void theUsersSavedCardArrivesAsAMessage() throws Exception {
        ScreenHost.start();
        ScreenHost.signIn("13800000071");
        boolean[] saved = {false};
        ApiClient2.getInstance(RuntimeEnvironment.getApplication()).saveManualCard(new JSONObject("{\"id\":\"0\",\"bankId\":\"1\","
                + "\"cardNo\":\"6225880000007788\",\"cardHolder\":\"Wu\",\"billday\":3,\"repayday\":21}"), r -> saved[0] = true, null);
        BillImportTestHost.waitFor(() -> saved[0]);

        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lvMessage);
        BillImportTestHost.waitFor(() -> list.getAdapter().getCount() > 1);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("信用卡已保存", ((TextView) first.findViewById(R.id.tvMessageTitle)).getText().toString());
        assertEquals("招商银行 尾号7788，每月21日还款", ((TextView) first.findViewById(R.id.tvMessageContent)).getText().toString());
        // the kept messages are cleared again, as the menu does
        MessageManager.create(EventBus.getDefault()).clearAll();
    }

    /** The message web screen loads the page it is given. */
    @Test
    public void theMessageWebScreenLoadsItsPage() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("openUrl", "file:///android_asset/m1.html")).setup().get();
        assertEquals("file:///android_asset/m1.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.wvMessageDetail)).getLastLoadedUrl());
    }

    /** The user's id, token and device go with a page of the app's hosts, not with one of another host. */
    @Test
    public void theUsersTokenGoesOnlyToTheAppsHosts() {
        WebUrls.setHosts("http://localhost:9/service", "http://localhost:9", "http://localhost:9", false);
        WebActivity own = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("openUrl", "http://localhost:9/m1.html")).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) own.findViewById(R.id.wvMessageDetail)).getLastAdditionalHttpHeaders().containsKey("X-ACCESS-TOKEN"));
        WebActivity other = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("openUrl", "https://other.example/m1.html")).setup().get();
        assertFalse(shadowOf((android.webkit.WebView) other.findViewById(R.id.wvMessageDetail)).getLastAdditionalHttpHeaders().containsKey("X-ACCESS-TOKEN"));
    }

    /** The page's close link, whose scheme the web view hands over in lower case, closes the screen. */
    @Test
    public void thePagesCloseLinkClosesTheScreen() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("openUrl", "file:///android_asset/m1.html")).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.wvMessageDetail);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "lanrovaninternal://closeHome"));
        assertTrue(web.isFinishing());
    }
}
