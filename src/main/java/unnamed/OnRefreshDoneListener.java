package unnamed;

/** The recommend page's loader has finished a refresh (successful or not). */
public interface OnRefreshDoneListener {
    void onRefreshDone();
}
