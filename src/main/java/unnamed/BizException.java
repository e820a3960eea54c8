/*
 * Throwable whose toString returns only the message, or an empty string when it is null.
 */
package unnamed;

public class BizException extends Throwable {

    public BizException(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public String toString() {
        String message = getLocalizedMessage();
        return message == null ? "" : message;
    }
}
