package unnamed;

/** Hears the result of a SessionChecker. */
public class SessionCheckListener {
}
