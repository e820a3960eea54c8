package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the monthly statistics chart: income on the left, spending on the right, each a header
 * bar over its breakdown bars. Rows sort by their order number.
 */
public class ColumnData implements Comparable<ColumnData> {

    /** A header bar and the bars it breaks down into. */
    public static class Group {
        public final BarData bar;
        public final List<BarData> parts = new ArrayList<>();

        public Group(BarData bar) {
            this.bar = bar;
        }

        /** The breakdown bar at the index, or null past the end. */
        public BarData getBar(int index) {
            return index < parts.size() ? parts.get(index) : null;
        }
    }

    public final int order;
    public Group leftGroup;
    public Group rightGroup;

    public ColumnData(int order, Group leftGroup, Group rightGroup) {
        this.order = order;
        this.leftGroup = leftGroup;
        this.rightGroup = rightGroup;
    }

    /** How many breakdown rows the longer side has. */
    public int getCount() {
        return Math.max(leftGroup == null ? 0 : leftGroup.parts.size(), rightGroup == null ? 0 : rightGroup.parts.size());
    }

    @Override
    public int compareTo(ColumnData other) {
        return Integer.compare(order, other.order);
    }
}
