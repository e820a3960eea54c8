package unnamed;

import java.lang.reflect.Field;

/**
 * Defines attributes for fields so that utilites can be defined to exclude/include fields
 * based on different attributes.
 *
 */
public final class FieldAttributes {
    /**
     * Final, so an instance always describes the same field it was built with.
     */
    private final Field field;

    /**
     * Constructs a new field attributes object.
     * @param f the field to included in the field attributes
     */
    public FieldAttributes(Field f) {
        // The field is checked before it is stored.
        Preconditions.checkNotNull(f);
        this.field = f;
    }
}
