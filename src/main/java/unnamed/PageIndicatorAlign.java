package unnamed;

/** Where ConvenientBanner's page dots sit. */
public enum PageIndicatorAlign {
    ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
}
