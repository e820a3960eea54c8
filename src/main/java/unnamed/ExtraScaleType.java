package unnamed;

/** The extra scale types of CustomCropImageView's extraScaleType attribute (0 none, 1 fill width, 2 fill height). */
public enum ExtraScaleType {
    NONE, MATCH_WIDTH_CENTER_CROP, MATCH_HEIGHT_CENTER_CROP;

    public static ExtraScaleType fromValue(int value) {
        return value > 0 && value < values().length ? values()[value] : NONE;
    }
}
