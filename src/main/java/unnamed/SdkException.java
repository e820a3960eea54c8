package unnamed;

/**
 * A failure inside the online-bank SDK (an interrupted wait, a security module that did not load),
 * carrying the text the user sees.
 */
public class SdkException extends RuntimeException {

    public SdkException(String message) {
        super(message);
    }
}
