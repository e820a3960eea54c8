/*
 * Supplies the integers from start to end inclusive as indexed items. With 1 and 12 there are 12
 * items, index 0 gives 1, and any out-of-range index gives 0.
 */
package unnamed;

/**
 * 用于创建一个连续int型数字的数据源。
 */

public class IntRangeDataSource implements IndexedSource {


    private int start;
    private int end;

    public IntRangeDataSource(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public Object getItem(int i) {
        if (i < 0 || i >= getSize()) {
            return 0;
        }
        return start + i;
    }

    @Override
    public int getSize() {
        return end - start + 1;
    }
}
