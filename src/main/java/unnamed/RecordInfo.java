/*
 * Holds a timestamp, an index and a count. The no-arg constructor leaves them at 0, -1 and 0, and
 * count has no getter.
 */
package unnamed;

public class RecordInfo {

    private long timestamp = 0L;
    private int index = -1;
    private int count;

    public RecordInfo() {
    }

    public RecordInfo(long timestamp, int index, int count) {
        this.timestamp = timestamp;
        this.count = count;
        this.index = index;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getIndex() {
        return index;
    }

}
