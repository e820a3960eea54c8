package unnamed;

/**
 * One coloured part of the monthly assets bar: its share of the bar (0 to 1) and its colour.
 */
public class AssetSegment {
    public float ratio;
    public int color;
}
