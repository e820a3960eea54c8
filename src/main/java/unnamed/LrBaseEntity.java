package unnamed;

/**
 * A bindable model: bindings showing it refresh when it reports a change.
 */
public class LrBaseEntity extends ListenerRegistry {

    public void notifyChange() {
        notifyListeners();
    }
}
