package unnamed;

import android.graphics.Color;

import java.util.List;

/**
 * One line of a line chart and how it is drawn: colour and width, cubic smoothing, the circles on
 * its points, the highlight line and whether values are written.
 */
public class LineChartDataSet {
    public final List<ChartEntry> entries;
    public final String label;
    public boolean drawCubic;
    public float cubicIntensity = 0.2f;
    public float lineWidth = 1f;
    public float circleSize = 4f;
    public float highlightLineWidth = 1f;
    public int color = Color.BLACK;
    public int circleColor = Color.BLACK;
    public int circleHoleColor = Color.WHITE;
    public boolean drawValues = true;
    public int highlightColor = Color.GRAY;
    public int valueTextColor = Color.BLACK;

    public LineChartDataSet(List<ChartEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setDrawCubic(boolean drawCubic) {
        this.drawCubic = drawCubic;
    }

    public void setCubicIntensity(float cubicIntensity) {
        this.cubicIntensity = cubicIntensity;
    }

    /** Widths and sizes in dp. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public void setHighlightLineWidth(float highlightLineWidth) {
        this.highlightLineWidth = highlightLineWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleHoleColor(int circleHoleColor) {
        this.circleHoleColor = circleHoleColor;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }
}
