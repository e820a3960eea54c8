package unnamed;

/** Where a line chart draws its x labels. */
public enum ChartXAxisPosition {
    TOP, BOTTOM
}
