/*
 * Lazily created singleton that builds a new BaseBundle from a URL and an optional target id.
 */
package unnamed;

/**
 * Bundle 工厂
 */
public class BundleFactory {

    private static BundleFactory instance;

    public static BundleFactory getInstance() {

        if (instance == null) {
            instance = new BundleFactory();
        }

        return instance;
    }

    private BundleFactory() {

    }

    /**
     * An invalid URL still yields a bundle; the failure shows only in its status.
     */
    public Bundle2 createBundle(String url, String targetUrl) {

        return new BaseBundle(url,targetUrl);
    }

}
