package unnamed;

/** The router's own errors. */
public enum ErrorInfo implements ErrorCode {
    URL_ERROR(1001, "url error"),
    URL_PARAMETER_ERROR(1002, "url parameter error"),
    TARGET_NOT_IMPLEMENT(1003, "target not implement"),
    CONFIG_NOT_CREATE(1004, "config not create");

    private final int code;
    private final String message;

    ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
