package unnamed;

/**
 * A query string or route argument that could not be built or read.
 */
public class ShareException extends Exception {

    public ShareException(String message) {
        super(message);
    }
}
