package unnamed;

/** The page has no announcement (any more): the page hides the view. */
public interface AnnounceHideCallback {
    void hide();
}
