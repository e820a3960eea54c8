package unnamed;

/**
 * Position chosen in the credit guard more menu.
 */
public interface MoreMenuListener {
    void onItemSelected(int position);
}
