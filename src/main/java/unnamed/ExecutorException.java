/*
 * Unchecked wrapper that carries an exception out of executor code, with a fixed message.
 */
package unnamed;

/**
 * Executor抛出的异常
 */
public class ExecutorException extends RuntimeException {

    public ExecutorException(Exception cause) {
        super("An exception was thrown by an Executor", cause);
    }
}
