package unnamed;

/**
 * One point of a line chart: its value at an x index, with any object carried along.
 */
public class ChartEntry {

    private final float value;
    private final int xIndex;
    private Object data;

    public ChartEntry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getValue() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
