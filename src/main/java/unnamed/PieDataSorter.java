package unnamed;

import com.lanrovan.creditcardmgr.vo.PieViewItem;

import java.util.Collections;
import java.util.List;

/**
 * Orders the slices of the spending pie: the largest amount first, so the legend reads from the
 * biggest category down.
 */
public class PieDataSorter {

    public static void sort(List<PieViewItem> items) {
        Collections.sort(items, (a, b) -> Float.compare(b.mTypeValue, a.mTypeValue));
    }
}
