package unnamed;

/**
 * Posted when a jump should run once the home tab's cards have loaded.
 */
public class PendingJumpEvent {
}
