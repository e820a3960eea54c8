package unnamed;

import android.graphics.Color;

/**
 * The x axis of a line chart: its labels' place, size and colour, and whether the axis line and
 * the vertical grid lines are drawn.
 */
public class ChartXAxis {
    public int labelSpacing;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public ChartXAxisPosition position = ChartXAxisPosition.BOTTOM;
    public float textSize = 10f;
    public int textColor = Color.BLACK;

    public void setLabelSpacing(int labelSpacing) {
        this.labelSpacing = labelSpacing;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setPosition(ChartXAxisPosition position) {
        this.position = position;
    }

    /** In dp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
