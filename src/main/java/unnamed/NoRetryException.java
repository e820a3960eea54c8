package unnamed;

/**
 * A download failure that is not retried (RetryHandler stops at it).
 */
public class NoRetryException extends RuntimeException {
    public NoRetryException(String message) {
        super(message);
    }
}
