/*
 * Holds parse error codes as an enum whose getCode returns the number given to each constant.
 */
package unnamed;

/**
 * 解析错误码
 */
public class ParseErrors {
    public enum ParseErrorCode {
        /**
         * 1003:解析失败
         * 1004:解析取消
         */
        PARSE_FAILED(1003),

        PARSE_CANCEL(1004);

        int code;

        ParseErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
