package unnamed;

/** A router error: numeric code and message. */
public interface ErrorCode {
    int getCode();

    String getMessage();
}
