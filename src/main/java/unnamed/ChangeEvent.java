package unnamed;

/**
 * Event-bus event: the cash flows changed, so their statistics are shown again.
 */
public class ChangeEvent {
}
