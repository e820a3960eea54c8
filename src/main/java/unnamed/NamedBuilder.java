package unnamed;

/**
 * A model that takes the name of the list it is parsed for before fromJson runs.
 */
public interface NamedBuilder {
    Object setName(String name);
}
