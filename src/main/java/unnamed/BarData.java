package unnamed;

/**
 * One bar of the monthly statistics chart: what a tap on it reports (key), its amount in cents,
 * colour and label.
 */
public class BarData {
    public Object key;
    public long value;
    public int color;
    public String label;

    public BarData(Object key, long value, int color, String label) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.label = label;
    }
}
