package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.Response;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Both listeners of a request, so that a background thread can wait for its result with get().
 */
public class WacRequestFuture<T> extends WacErrorListener implements Response.Listener<T>, Future<T> {

    private final CountDownLatch done = new CountDownLatch(1);
    private T result;
    private WacError error;

    public static <E> WacRequestFuture<E> newFuture() {
        return new WacRequestFuture<>();
    }

    @Override
    public void onResponse(T response) {
        result = response;
        done.countDown();
    }

    @Override
    public void onErrorResponse(WacError error) {
        this.error = error;
        done.countDown();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        done.await();
        return report();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return report();
    }

    private T report() throws ExecutionException {
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }
}
