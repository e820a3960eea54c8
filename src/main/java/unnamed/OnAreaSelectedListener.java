package unnamed;

/**
 * Told when a province and city were chosen.
 */
public interface OnAreaSelectedListener {
    void onSelected();
}
