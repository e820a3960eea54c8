package unnamed;

import java.util.List;

/**
 * What a line chart draws: the x labels and one line of entries.
 */
public class LineChartData {
    public final List<String> xVals;
    public final LineChartDataSet set;

    public LineChartData(List<String> xVals, LineChartDataSet set) {
        this.xVals = xVals;
        this.set = set;
    }
}
