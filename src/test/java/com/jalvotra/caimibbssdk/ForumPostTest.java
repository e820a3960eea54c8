package com.jalvotra.caimibbssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvotra.caimibbssdk.base.BBSBaseWebViewFragment;
import com.jalvotra.caimibbssdk.widget.AtEditView;
import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppGlobals;
import unnamed.BillImportTestHost;

/** A post that mentions someone is sent; its thread page shows the praise bar and keeps a praise. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    private static BBSBrowseActivity thread(String tid) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BBSBrowseActivity.class)
                .putExtra("from_url", AppGlobals.getServerUrl() + "/bbs/m/thread?tid=" + tid);
        return Robolectric.buildActivity(BBSBrowseActivity.class, open).setup().get();
    }

    @Test
    public void postWithMentionThenPraiseItsThread() throws Exception {
        ForumTestSupport.signIn("13700137002");
        Intent write = new Intent(RuntimeEnvironment.getApplication(), BBSPostActivity.class)
                .putExtra("page_type", 6).putExtra("plates_id", "2").putExtra("auto_at", "小明");
        BBSPostActivity editor = Robolectric.buildActivity(BBSPostActivity.class, write).setup().get();
        AtEditView content = editor.findViewById(R.id.bbs_post_content);
        assertEquals("@小明 ", content.getText().toString());

        // typing "@" opens the picker of users to mention
        content.getText().append("@");
        assertEquals("com.jalvotra.caimibbssdk.BBSAtActivity",
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        shadowOf(editor).receiveResult(new Intent().setClassName(editor, "com.jalvotra.caimibbssdk.BBSAtActivity"),
                Activity.RESULT_OK, new Intent().putExtra("bbs_at_name", "老王"));
        assertTrue(content.getText().toString(), content.getText().toString().contains("@老王 "));

        editor.findViewById(R.id.bbs_post_send).performClick();
        BillImportTestHost.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        BBSBrowseActivity page = thread("1");
        BillImportTestHost.waitFor(() -> page.findViewById(R.id.tvPraise) != null);
        TextView praise = page.findViewById(R.id.tvPraise);
        assertEquals(page.getString(R.string.bbs_txtPraise), praise.getText().toString());
        page.findViewById(R.id.llPraise).performClick();
        assertEquals("1", praise.getText().toString());

        BBSBrowseActivity again = thread("1");
        BillImportTestHost.waitFor(() -> again.findViewById(R.id.tvPraise) != null
                && "1".equals(((TextView) again.findViewById(R.id.tvPraise)).getText().toString()));
        assertEquals("1", ((TextView) again.findViewById(R.id.tvPraise)).getText().toString());
    }

    /**
     * A thread posted through the editor is opened from its link in the forum's page, as a tap on the link: the thread
     * opens on its own page (BBSBrowseActivity), titled by its subject.
     */
    @Test
    public void aThreadsLinkInTheForumPageOpensTheThread() throws Exception {
        ForumTestSupport.signIn("13700137003");
        String forum = StartProgram.describe(StartProgram.run(StartProgram.intentFor(BBSMainActivity.class.getName(), ""), 5));
        StartProgram.step("tap:发帖");
        StartProgram.step("type:bbs_post_content=哪张卡的积分最划算");
        StartProgram.step("tap:发送");
        Matcher page = Pattern.compile("page: (\\S+)").matcher(forum);
        assertTrue(forum, page.find());
        Matcher link = Pattern.compile("href=\"([^\"]+)\">哪张卡的积分最划算<").matcher(ScreenHost.call(page.group(1).replaceFirst("^http://[^/]+", ""), null));
        assertTrue(link.find());
        String shown = StartProgram.describe(StartProgram.step("open:" + link.group(1)));
        assertTrue(shown, shown.startsWith("screen: BBSBrowseActivity") && shown.contains("text: 哪张卡的积分最划算\n"));
    }

    /** In a thread's page, a tapped phone number opens the dialer and a reply link naming no one opens the editor. */
    @Test
    public void phoneAndReplyLinksInAThreadPageAreHandedOn() throws Exception {
        ForumTestSupport.signIn("13700137006");
        String tid = new com.google.gson.Gson().fromJson(ForumTestSupport.send("post", "plates_id=2&content=客服电话%0A95555"),
                com.google.gson.JsonObject.class).getAsJsonObject("data").get("tid").getAsString();
        BBSBrowseActivity page = thread(tid);
        WebView web = ((BBSBaseWebViewFragment) page.getSupportFragmentManager().findFragmentByTag("WvWebViewActivity")).getWebView();
        WebViewClient client = ((ShadowWebView) Shadow.extract(web)).getWebViewClient();

        client.shouldOverrideUrlLoading(web, "tel:95555");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95555", dial.getDataString());

        client.shouldOverrideUrlLoading(web, "lanrovan://forumdiscuss");
        Intent write = shadowOf(page).getNextStartedActivity();
        assertEquals(BBSPostActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("", write.getStringExtra("auto_at"));
    }
}
