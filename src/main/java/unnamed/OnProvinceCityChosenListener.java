package unnamed;

/**
 * Receives the province and city picked in ProvinceCityDialog.
 */
public interface OnProvinceCityChosenListener {
    void onChosen(Province selection, String area);
}
