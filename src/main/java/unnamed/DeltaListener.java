package unnamed;

/**
 * Told how far a pull-to-refresh list is pulled: state 0 while dragging (delta is the step), 1 when a refresh
 * starts (delta is the header height), 2 when the pull ends or the refresh is done.
 */
public interface DeltaListener {
    void onDelta(float delta, int state);
}
