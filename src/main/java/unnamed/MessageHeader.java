package unnamed;

/**
 * An entry shown above the message list, such as a notice with its link.
 */
public class MessageHeader {
    public String title;
    public String link;
}
