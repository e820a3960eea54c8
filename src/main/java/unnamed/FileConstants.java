package unnamed;

/** Where the finance pages keep the photos they take (shared through the web view's file provider). */
public final class FileConstants {
    public static final String IMAGE_DIR = AppManager.getContext().getCacheDir() + "/planck/fin_images/";

    private FileConstants() {
    }
}
