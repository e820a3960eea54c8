package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A progress from 0 to 1: each new progress is passed to the listeners, which scale or move their views by it.
 */
public class ProgressAnimator {
    private final List<ProgressUpdateListener> listeners = new ArrayList<>();
    private float progress;

    public void addUpdateListener(ProgressUpdateListener listener) {
        listeners.add(listener);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        for (ProgressUpdateListener listener : listeners) {
            listener.onProgressUpdate(this);
        }
    }

    public float getProgress() {
        return progress;
    }
}
