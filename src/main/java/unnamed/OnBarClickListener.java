package unnamed;

/**
 * Told which month's bar of the bar chart was touched.
 */
public interface OnBarClickListener {
    void onBarClick(int index);
}
