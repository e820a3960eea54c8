package unnamed;

/**
 * The event bus notice that the web page's "done" button goes away and the close button comes back
 * (ApplyFinishController).
 */
public class HideButtonEvent {
}
