package unnamed;

import com.lanrovan.creditcardmgr.ui.widget.chart.MonthlyStatisticalChart;

/**
 * Told the key of the header bar tapped on the monthly statistics chart.
 */
public interface FilterCheckListener {
    void onFilterChecked(MonthlyStatisticalChart chart, Object key);
}
