package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.Response;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Listener pair that lets a worker thread wait for a request: get() blocks until the response or
 * the error arrives, and an error is thrown as an ExecutionException holding the WacError.
 */
public class WacRequestFuture<T> extends WacErrorListener implements Future<T>, Response.Listener<T> {

    private boolean done;
    private T result;
    private WacError error;

    public static <E> WacRequestFuture<E> newFuture() {
        return new WacRequestFuture<>();
    }

    private WacRequestFuture() {
    }

    @Override
    public synchronized void onResponse(T response) {
        done = true;
        result = response;
        notifyAll();
    }

    @Override
    public synchronized void onErrorResponse(WacError error) {
        done = true;
        this.error = error;
        notifyAll();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return doGet(0);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return doGet(Math.max(1, unit.toMillis(timeout)));
    }

    private synchronized T doGet(long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done) {
            if (timeoutMs == 0) {
                wait(0);
            } else {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                wait(left);
            }
        }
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
    public synchronized boolean isDone() {
        return done;
    }
}
