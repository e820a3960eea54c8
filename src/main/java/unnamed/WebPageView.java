package unnamed;

/**
 * The splash screen as its presenter drives it: start the main page, show an advert, or close.
 */
public interface WebPageView {

    void onPageStart();

    void onPageFinish();

    void onPageError();

    void loadUrl(String url);

    void onReload();
}
