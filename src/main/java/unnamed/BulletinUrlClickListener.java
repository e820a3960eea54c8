package unnamed;

/** The bulletin's text was tapped: its page's address. */
public interface BulletinUrlClickListener {
    void onUrlClick(String url);
}
