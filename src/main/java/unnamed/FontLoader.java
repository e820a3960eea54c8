/*
 * Hands out Typeface objects by FontType, loading each one once into a static map shared by all
 * callers until clearCache empties it. PingFang is loaded from a file whose path is read through
 * EncodedFileStore. The SF and DAB types come from the app's font assets. A failed load stores
 * defaultTypeface for that type, so later calls return the fallback without trying again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FontLoader {

    /**
     * Also holds fallbacks: a type that failed to load keeps returning defaultTypeface until
     * clearCache runs.
     */
    private static Map<FontType, Typeface> typefaceCache = new HashMap<>();

    public enum FontType {
        PingFang,
        SF_Light,
        SF_Thin,
        SF_REGULAR,
        DAB,
        DEFAULT
    }

    /**
     * Fallback used for failed loads and for DEFAULT; reassigning it does not change entries that
     * are already cached.
     */
    public static Typeface defaultTypeface = Typeface.DEFAULT;

    public static Typeface getTypeface(Context context, FontType type) {
        // DEFAULT is never cached; it reaches the default branch and gets defaultTypeface
        // directly.
        if (!typefaceCache.containsKey(type)) {
            switch (type) {
                case PingFang:
                    try {
                        // The path is read from the user file "has_font". A missing or non-regular
                        // file, or any exception while reading it or creating the typeface, stores
                        // the default instead.
                        File file = new File(EncodedFileStore.readUserFile(context, "has_font"));
                        if (file.isFile() && file.exists()) {
                            Typeface pingFangTtf = Typeface.createFromFile(file);
                            typefaceCache.put(FontType.PingFang, pingFangTtf);

                        } else {
                            typefaceCache.put(FontType.PingFang, defaultTypeface);
                            return defaultTypeface;
                        }
                    } catch (Exception e) {
                        typefaceCache.put(FontType.PingFang, defaultTypeface);
                        return defaultTypeface;
                    }
                    // Successful loads leave the switch and are returned by the shared cache
                    // lookup at the end.
                    break;
                case SF_Light:
                    try {
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Display-Light.otf");
                        typefaceCache.put(FontType.SF_Light, typeface);
                    } catch (Exception e) {
                        typefaceCache.put(FontType.SF_Light, defaultTypeface);
                    }
                    break;
                case SF_Thin:
                    try {
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Display-Thin.otf");
                        typefaceCache.put(FontType.SF_Thin, typeface);
                    } catch (Exception e) {
                        typefaceCache.put(FontType.SF_Thin, defaultTypeface);
                    }
                    break;
                case SF_REGULAR:
                    try {
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Display-Regular.otf");
                        typefaceCache.put(FontType.SF_REGULAR, typeface);
                    } catch (Exception e) {
                        typefaceCache.put(FontType.SF_REGULAR, defaultTypeface);
                    }
                    break;
                case DAB:
                    try {
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Alternate-Bold.ttf");
                        typefaceCache.put(FontType.DAB, typeface);
                    } catch (Exception e) {
                        typefaceCache.put(FontType.DAB, defaultTypeface);
                    }
                    break;
                default:
                    return defaultTypeface;
            }

        }
        return typefaceCache.get(type);
    }

    /**
     * After clearing, the next getTypeface call for each type loads it again from file or assets.
     */
    public static void clearCache() {
        typefaceCache.clear();
    }

}
