package unnamed;

/** How a figure of the wealth plan compares with the average of the well-off. */
public enum WealthLevel {
    Low, High
}
