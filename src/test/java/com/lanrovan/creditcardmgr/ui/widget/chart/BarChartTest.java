package com.lanrovan.creditcardmgr.ui.widget.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanrovan.creditcardmgr.vo.BarBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bar chart draws each month's bar at its share of the axis top. */
@RunWith(RobolectricTestRunner.class)
public class BarChartTest {

    @Test
    public void barsRiseInProportionToTheirAmounts() {
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication(), null);
        chart.setLimitData(Arrays.asList("400", "300", "200", "100", "0"));
        chart.setConsumeData(Arrays.asList(new BarBean("1月", 400), new BarBean("2月", 100)));
        chart.layout(0, 0, 600, 400);
        final List<Float> heights = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                if (startX == stopX) {
                    heights.add(startY - stopY);
                }
            }
        });
        assertEquals(2, heights.size());
        assertEquals(4f, heights.get(0) / heights.get(1), 1e-3);
    }
}
