package unnamed;

/** Runs one middleware of a synchronous chain; the chain ends when the middleware calls stop. */
public interface SyncMiddlewareCallback<M, S, R> {
    R call(M middleware, S stop);
}
