package unnamed;

/**
 * Told when the card's province and city were chosen.
 */
public interface OnCitySelectedListener extends OnAreaSelectedListener {
}
