package unnamed;

/**
 * A throw from handleFailure cancels the retry. RetryHandler reads getRetryDelay as seconds.
 */
public interface RetryPolicy3 {

    void handleFailure(Throwable t) throws Throwable;

    long getRetryDelay();

    int getMaxRetries();

}
