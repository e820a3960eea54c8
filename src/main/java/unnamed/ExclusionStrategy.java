package unnamed;

/**
 * Defines a strategy to exclude a specific class or field from the object graph during
 * serialization or deserialization.
 *
 */
public interface ExclusionStrategy {
    /**
     * @param clazz the class to skip
     * @return true if the class should be ignored; otherwise false
     */
    boolean shouldSkipClass(Class<?> clazz);

    /**
     * @param f the field object that is under test
     * @return true if the field should be ignored; otherwise false
     */
    boolean shouldSkipField(FieldAttributes f);
}
