package unnamed;

/**
 * Hears each new progress of a ProgressAnimator.
 */
public interface ProgressUpdateListener {
    void onProgressUpdate(ProgressAnimator animation);
}
