package unnamed;

import com.lanrovan.creditcardmgr.ui.widget.chart.BarChart;

/**
 * A bar the bar chart drew, from its foot to its top at one x, with the index of its month; a
 * touch within a bar width to either side of it selects it.
 */
public class BarHitRegion {
    private final BarChart chart;
    private final float x;
    private final int index;

    public BarHitRegion(BarChart chart, float x, float bottom, float sameX, float top, int index) {
        this.chart = chart;
        this.x = x;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean contains(float touchX) {
        return Math.abs(touchX - x) <= Math.max(BarChart.getBarWidth(chart), 1);
    }
}
