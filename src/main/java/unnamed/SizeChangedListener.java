package unnamed;

/**
 * Hears a view's size change.
 */
public interface SizeChangedListener {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
