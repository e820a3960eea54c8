package com.jalvotra.financessdk.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.WebBaseActivity;
import com.jalvotra.financessdk.app.fragment.ProductRecommendP2PFragment;
import com.lanrovan.finance.toprecomm.models.WacbaoTopPro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.SerializationUtils;

/** The recommended P2P product's card: a countdown to its sale start, then the limited-sale state with the raised share. */
@RunWith(RobolectricTestRunner.class)
public class TopProductCardTest {

    @Test
    public void theCountdownEndsInTheLimitedSaleAndTheButtonOpensTheProduct() throws Exception {
        WacbaoTopPro product = new WacbaoTopPro();
        product.name = "月月升 7期";
        product.tradeType = 4;
        product.saleState = 0;
        product.exceptYear = "6.40";
        product.showStep = true;
        product.amountPercent = 45;
        product.nowTime = 1_000_000L;
        product.beginSaleTime = 1_000_000L + 3_661_000L;
        product.detailUrl = "/finance/h5/detail.action?code=P2P0701";
        Bundle args = new Bundle();
        args.putByteArray("top_product", SerializationUtils.serialize(product));
        ProductRecommendP2PFragment card = new ProductRecommendP2PFragment();
        card.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        View view = card.getView();

        assertEquals("月月升 7期", ((TextView) view.findViewById(R.id.tvProductTitle)).getText().toString());
        assertEquals("6.40%", ((TextView) view.findViewById(R.id.tvProductValue)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("1时", ((TextView) view.findViewById(R.id.tvHour)).getText().toString());
        assertEquals("查看详情", ((TextView) view.findViewById(R.id.btnOK)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3700));
        assertEquals(View.GONE, view.findViewById(R.id.llCountDown).getVisibility());
        assertEquals("限量抢购", ((TextView) view.findViewById(R.id.btnOK)).getText().toString());
        assertEquals("45%", ((TextView) view.findViewById(R.id.tvpurchaseNumberValue)).getText().toString());

        view.findViewById(R.id.btnOK).performClick();
        android.content.Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(product.detailUrl, open.getStringExtra("from_url"));
    }
}
