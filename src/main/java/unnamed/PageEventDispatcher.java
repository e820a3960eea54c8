package unnamed;

/**
 * Page views and page exits, by page name, to the analytics stand-in.
 */
public final class PageEventDispatcher {
    private static final PageEventDispatcher INSTANCE = new PageEventDispatcher();

    private PageEventDispatcher() {
    }

    public static PageEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void logPageEvent(String pageName, String paramValue) {
        Analytics2.logEvent(pageName, paramValue);
    }

    public void logEventName(String pageName) {
        Analytics2.logEvent(pageName);
    }
}
