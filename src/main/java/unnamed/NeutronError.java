/*
 * Carries a numeric code and its own message. It extends Error, so catch blocks for Exception
 * don't catch it; the message is kept here, not passed to super.
 */
package unnamed;

public final class NeutronError extends Error {

    private final int code;
    private final String message;

    public NeutronError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
