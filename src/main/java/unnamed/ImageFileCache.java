package unnamed;

import java.io.File;

/** Where a forum picture fetched from an address is kept on disk (by the address's hash). */
public final class ImageFileCache {
    private ImageFileCache() {
    }

    public static String getPath(String url) {
        File dir = new File(AppManager.getContext().getCacheDir(), "bbs_images");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(String.valueOf(url).hashCode()) + ".jpg").getPath();
    }
}
