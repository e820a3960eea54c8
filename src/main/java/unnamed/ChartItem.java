package unnamed;

import android.graphics.Rect;

import com.lanrovan.creditcardmgr.ui.widget.chart.MonthlyStatisticalChart;

/**
 * A tappable header bar the monthly statistics chart drew: where, and the key it reports.
 */
public class ChartItem {
    public Object data;
    private final Rect bounds = new Rect();

    public ChartItem(MonthlyStatisticalChart chart, Object data) {
        this.data = data;
    }

    public void setBounds(Object key, int left, int top, int right, int bottom) {
        data = key;
        bounds.set(left, top, right, bottom);
    }

    public static boolean contains(ChartItem item, float x, float y) {
        return item.bounds.contains((int) x, (int) y);
    }
}
