package unnamed;

/** Runs one middleware of an asynchronous chain with its context and the chain's stop and next. */
public interface MiddlewareCallback<M, C, S, N, R> {
    R call(M middleware, C context, S stop, N next);
}
