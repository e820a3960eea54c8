/*
 * Helpers that accept null: a bounds-checked list lookup, parsing a long with a fallback, and an
 * empty check that treats null as empty.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * list等的操作集合
 */
public class CollectionUtils {

    public static <E> E getOrNull(List<E> list, int index) {
        if (list != null && index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public static long parseLong(String str, long defaultValue) {
        // Empty input returns defaultValue without parsing, and so does unparsable text such as
        // "12a", through the caught exception.
        if (StringUtils3.isEmpty((CharSequence) str)) return defaultValue;
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

}
