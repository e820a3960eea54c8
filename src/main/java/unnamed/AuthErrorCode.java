package unnamed;

/** Errors a route gets when authorisation stops it. */
public enum AuthErrorCode {
    AUTH_ERROR(3001, "授权数据超出调用范围"),
    AUTH_CANCEL(3002, "用户取消授权");

    public final int code;
    public final String message;

    AuthErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
