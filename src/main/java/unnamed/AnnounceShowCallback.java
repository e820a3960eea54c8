package unnamed;

/** An announcement was loaded into the view: the page shows it. */
public interface AnnounceShowCallback {
    void show();
}
