package unnamed;

/**
 * Posted on the app event bus when the card header gets an apply-card banner with a ribbon.
 */
public class ApplyCardRedPointEvent {
}
