package unnamed;

/**
 * What the screens ask of the message centre: how many of the messages kept on the device are
 * still unread. The device keeps no separate "new" mark, so the unread ones are the new ones.
 */
public class MessageCenterManager {
    private static final MessageCenterManager INSTANCE = new MessageCenterManager();

    public static MessageCenterManager getInstance() {
        return INSTANCE;
    }

    public void requestUnreadCount(UnreadCountListener listener) {
        int unread = 0;
        for (MessageItem item : MessageManager.messages()) {
            if (!item.read) {
                unread++;
            }
        }
        listener.onCountResult(unread, unread);
    }
}
