package unnamed;

/**
 * One message of the message centre; newer messages sort first.
 */
public class MessageItem implements Comparable<MessageItem> {
    public String id;
    public String title;
    public String content;
    public String link;
    public long time;
    public boolean read;

    @Override
    public int compareTo(MessageItem other) {
        return Long.compare(other.time, time);
    }
}
