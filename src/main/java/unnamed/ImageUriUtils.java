/*
 * Converts between path strings and Uri, File, URL and resource-id forms using plain string prefix
 * checks.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUriUtils {

    public static Uri parseUri(String path) {

        if (path.startsWith("http")) {
            return Uri.parse(path);
        } else {
            return Uri.parse("file://" + path);
        }
    }

    public static File toFile(Uri uri) {
        String value = uri.toString();
        final String prefix = "file://";
        if (value.startsWith(prefix)) {
            return new File(value.substring(prefix.length(), value.length()));
        }
        return null;
    }

    public static URL toUrl(Uri uri) {
        try {
            return new URL(uri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return -1 表示不是resource id
     */
    public static int getResourceId(Uri uri) {
        String value = uri.toString();
        final String prefix = "res://";
        if (value.startsWith(prefix)) {
            String[] strings = value.split("/");
            return Integer.valueOf(strings[strings.length - 1]);
        }
        return -1;
    }

}
