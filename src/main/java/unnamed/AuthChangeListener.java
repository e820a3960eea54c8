package unnamed;

/** Told when the authorisation data changes. */
public interface AuthChangeListener {
    void onChange(Object data);
}
