package unnamed;

/**
 * What the home header (MainpageHead) asks of its page: refresh one card after its repay state was
 * set (its id, list position -1 for the header's card, whether to show the loading dialog), and
 * reload the header's recommendations after a failed load.
 */
public interface OnHeadListener {
    void onRefreshCard(long accId, int position, boolean showLoading);

    void onRefreshRecommend();
}
