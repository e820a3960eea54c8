package unnamed;

/**
 * Told which month's point of the line chart is selected.
 */
public interface OnPointClickListener {
    void onPointClick(int index);
}
