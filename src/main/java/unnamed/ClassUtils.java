/*
 * Reflection helpers that catch every exception, print it and return null, so a null result can
 * mean either a failure or a real null value.
 */
package unnamed;

import java.lang.reflect.Field;

public class ClassUtils {

    public static Object newInstanceOf(String name) {

        try {
            // Class.newInstance needs an accessible no-argument constructor; without one, null is
            // returned.
            Class<?> aClass = Class.forName(name);
            return aClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object getFieldValue(Object target, String fieldName) {

        if (target == null) return null;
        try {
            // getField finds only public fields, inherited ones included.
            Field field = target.getClass().getField(fieldName);
            return field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
