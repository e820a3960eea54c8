package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Running statistics of the amounts added: smallest, largest, mean and (population) standard
 * deviation. With nothing added every figure is 0.
 */
public class ValueStatistics {
    private final List<Float> values = new ArrayList<>();

    public void add(float value) {
        values.add(value);
    }

    public float min() {
        float min = values.isEmpty() ? 0 : Float.MAX_VALUE;
        for (float v : values) {
            min = Math.min(min, v);
        }
        return min;
    }

    public float max() {
        float max = values.isEmpty() ? 0 : -Float.MAX_VALUE;
        for (float v : values) {
            max = Math.max(max, v);
        }
        return max;
    }

    public float mean() {
        float sum = 0;
        for (float v : values) {
            sum += v;
        }
        return values.isEmpty() ? 0 : sum / values.size();
    }

    public float deviation() {
        float mean = mean();
        float squares = 0;
        for (float v : values) {
            squares += (v - mean) * (v - mean);
        }
        return values.isEmpty() ? 0 : (float) Math.sqrt(squares / values.size());
    }
}
