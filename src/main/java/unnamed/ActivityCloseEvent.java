package unnamed;

/**
 * Posted on the app event bus when the lock check fails: every open page finishes.
 */
public class ActivityCloseEvent {
}
