package unnamed;

/**
 * Hears how many messages of the message centre are unread and new.
 */
public interface UnreadCountListener {
    void onCountResult(int unreadCount, int newCount);
}
