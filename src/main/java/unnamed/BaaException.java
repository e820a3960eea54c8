/*
 * Unchecked throwable that pairs a message with one of five numbered error kinds and two optional
 * long values, which are both zero when the two-argument constructor is used.
 */
package unnamed;

public class BaaException extends Error {

    public enum ErrorType {
        IS_AVOID_REFRESH(1005),
        IS_BIND_DOING(1006),
        IS_NO_PSW(1007),
        IS_NO_ACCESS_SUPPORT(1008),
        IS_NO_ENTRY(1009);

        int code;
        ErrorType(int code){
            this.code = code;
        }

        /**
         * getCode returns the number given in the constant's declaration, so IS_NO_PSW yields
         * 1007; the five codes run from 1005 to 1009.
         */
        public int getCode() {
            return code;
        }
    }

    private ErrorType errorType;
    private long value1;
    private long value2;

    public BaaException(ErrorType errorType, String message){
        this(errorType, message, 0, 0);
    }

    public BaaException(ErrorType errorType, String message, long value1, long value2){
        super(message);
        this.errorType = errorType;
        this.value1 = value1;
        this.value2 = value2;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
