package unnamed;

/**
 * Posted on the message centre's bus whenever the stored messages changed.
 */
public class MessagesChangedEvent {
}
