package unnamed;

/** A plug-in registered with AppServices. */
public interface Plugin {
}
