package unnamed;

/**
 * Unchecked base exception whose subclasses convert themselves into a NeutronError.
 */
public abstract class NeutronException extends RuntimeException {
    public NeutronException(String detailMessage) {
        super(detailMessage);
    }

    public abstract NeutronError toError();
}
