/*
 * Counts failures and computes an exponential delay, rethrowing the failure once the count exceeds
 * the allowed retries.
 */
package unnamed;

public class RetryPolicy2 implements RetryPolicy3 {

    private final int maxRetries;
    private int attempts;
    private long delay;

    public RetryPolicy2(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * 返回下次重试的延迟时间
     */
    @Override
    public long getRetryDelay() {
        return delay;
    }

    @Override
    public int getMaxRetries() {
        return attempts;
    }

    @Override
    public void handleFailure(Throwable e) throws Throwable {
        attempts ++;
        // Example: after failure 1 the delay is 1, after failure 2 it is 2, after failure 3 it is
        // 4; with maxRetries 2, the third failure is rethrown.
        delay = (long) Math.pow(2, attempts) / 2;
        if(!shouldRetry()) {
            throw e;
        }
    }

    protected boolean shouldRetry() {
        return attempts <= maxRetries;
    }
}
