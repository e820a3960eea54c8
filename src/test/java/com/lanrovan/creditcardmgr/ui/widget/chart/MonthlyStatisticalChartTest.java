package com.lanrovan.creditcardmgr.ui.widget.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.BarData;
import unnamed.ColumnData;

/** The monthly statistics chart sizes each header bar by its amount against the largest one. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyStatisticalChartTest {

    private static ColumnData.Group group(String label, long cents) {
        return new ColumnData.Group(new BarData(label, cents, Color.RED, label));
    }

    @Test
    public void headerBarsAreSharesOfTheLargestAmount() {
        MonthlyStatisticalChart chart = new MonthlyStatisticalChart(RuntimeEnvironment.getApplication(), null, 0);
        chart.setColumnarData(Arrays.asList(
                new ColumnData(1, group("收入", 40000), group("支出", 20000)),
                new ColumnData(2, group("收入", 10000), null)));
        chart.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        chart.layout(0, 0, 800, Math.max(chart.getMeasuredHeight(), 400));
        final List<Integer> widths = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(800, Math.max(chart.getMeasuredHeight(), 400), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect r, Paint paint) {
                widths.add(r.width());
            }
        });
        Collections.sort(widths, Collections.reverseOrder());
        assertEquals(3, widths.size());
        assertEquals(0.5, widths.get(1) / (double) widths.get(0), 0.01);
        assertEquals(0.25, widths.get(2) / (double) widths.get(0), 0.01);
    }

    /** New amounts in as many rows and bars keep the chart's size, and the chart is drawn again with them. */
    @Test
    public void newAmountsOfTheSameShapeAreDrawnAgain() {
        MonthlyStatisticalChart chart = new MonthlyStatisticalChart(RuntimeEnvironment.getApplication(), null, 0);
        chart.setColumnarData(Collections.singletonList(new ColumnData(1, group("收入", 40000), group("支出", 20000))));
        chart.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        chart.layout(0, 0, 800, chart.getMeasuredHeight());
        shadowOf(chart).clearWasInvalidated();
        chart.setColumnarData(Collections.singletonList(new ColumnData(1, group("收入", 10000), group("支出", 30000))));
        assertTrue(shadowOf(chart).wasInvalidated());
    }
}
