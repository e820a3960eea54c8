package unnamed;

import java.lang.reflect.Field;

/**
 *  Serialization/Deserialization strategy for publishing field names to a user defined string.
 *
 */
public interface FieldNamingStrategy {
    /**
     * @param f the field object that is under test
     * @return the desired name of the field when it is serialized
     */
    public String translateName(Field f);
}
