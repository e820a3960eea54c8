package com.calvator.car.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The car services page: a root start needs the client's keys, then shows the start page. */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    private static Intent intent(String appkey) {
        return new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("clientId", "c1").putExtra("appkey", appkey).putExtra("appsecret", "s1")
                .putExtra("startPage", "http://localhost:8080/car/start.html");
    }

    @Test
    public void showsTheStartPageAndRefusesAStartWithoutItsKey() {
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent("k1")).setup().get();
        WebView web = page.findViewById(page.getResources().getIdentifier("webView", "id", page.getPackageName()));
        assertEquals("http://localhost:8080/car/start.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("k1", page.getSharedPreferences("comkpluscarsdk", 0).getString("appkey", null));

        ContainerActivity refused = Robolectric.buildActivity(ContainerActivity.class, intent(null)).create().get();
        assertEquals("缺少参数2", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }
}
