package com.lanrovan.sdk.bindacc.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrovan.lib.link.vo.TDBindTaoBaoData;
import com.lanrovan.sdk.bindacc.R;
import com.lanrovan.sdk.ebanklogin.EbankHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.TaobaoWebLogin;

@RunWith(RobolectricTestRunner.class)
public class TaobaoLoginActivityTest {
    private TaobaoLoginActivity page;
    private TaobaoWebLogin form;

    @Before
    public void setUp() throws Exception {
        EbankHost.start();
        TDBindTaoBaoData data = new TDBindTaoBaoData();
        data.needResult = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaobaoLoginActivity.class)
                .putExtra("_eKLinkData_", data);
        page = Robolectric.buildActivity(TaobaoLoginActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webTaobaoLogin));
        EbankHost.settleUntil(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl().endsWith("/taobao/login"));
        form = (TaobaoWebLogin) web.getJavascriptInterface("baaLogin");
    }

    @After
    public void tearDown() {
        EbankHost.stop();
    }

    @Test
    public void theShopLoginFormSignsInAndReturnsTheBoundAccount() throws Exception {
        assertEquals("添加淘宝账户", ((TextView) page.findViewById(R.id.tvAddTaobaoTitle)).getText().toString());
        form.submit("zhang", "", "cookie2=1a2b", "");
        EbankHost.settleUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(97L, shadowOf(page).getResultIntent().getLongExtra("ekNbkBankId", 0));
    }

    @Test
    public void aFormWithoutAnAccountNameIsNotSent() {
        form.submit(" ", "secret", "cookie2=1a2b", "");
        TextView error = page.findViewById(R.id.tvError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("程序问题，无法完成登录.", error.getText().toString());
    }
}
