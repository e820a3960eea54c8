package unnamed;

/**
 * Points in a screen's life that a request can be bound to end at (bindUntilEvent).
 */
public enum LifecycleEvent {
    DESTROY
}
