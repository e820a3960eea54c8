package unnamed;

import com.lanrovan.creditcardmgr.ui.widget.chart.LineChart;

/**
 * A point the line chart drew: its position, the index of its month, and the strip around it
 * (half the column spacing to either side) where a touch selects it.
 */
public class LinePoint {
    private final LineChart chart;
    private final float x;
    private final float y;
    private final int index;

    public LinePoint(LineChart chart, float x, float y, int index) {
        this.chart = chart;
        this.x = x;
        this.y = y;
        this.index = index;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getIndex() {
        return index;
    }

    public boolean contains(float touchX) {
        return Math.abs(touchX - x) <= Math.max(LineChart.getColumnSpacing(chart), 1) / 2f;
    }
}
