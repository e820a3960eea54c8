/*
 * Runs monitoring tasks on a lazily created low-priority thread pool, either at once through
 * execute or later through a dedicated "Monitor" HandlerThread. postDelayed wraps each Runnable in
 * a Message tagged with an integer key. When the message comes due, the handler thread submits the
 * Runnable to the pool, and the key lets callers test for or cancel pending tasks. Errors while
 * posting or submitting are swallowed.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MonitorExecutor {
    public static MonitorExecutor instance;
    private static int threadPriority = Thread.MIN_PRIORITY;
    private static int corePoolSize = 2;
    private static int maxPoolSize = 10;
    private static int keepAliveSeconds = 60;

    private static final AtomicInteger threadCounter = new AtomicInteger();

    private static ThreadPoolExecutor executor;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static ThreadPoolExecutor createExecutor(
            int threadPriority, int corePoolSize, int maxPoolSize,
            int keepAliveSeconds, int queueSize) {
        // A queueSize of zero or less gives an unbounded queue; getExecutor passes 500.
        LinkedBlockingQueue<Runnable> queue =
                queueSize > 0 ? new LinkedBlockingQueue<Runnable>(queueSize) :
                        new LinkedBlockingQueue<Runnable>();
        // With a bounded queue the pool grows past its core threads only once the queue is full: 2
        // threads take work, the next 500 tasks wait, and then up to 10 threads run before queued
        // tasks start being dropped.
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                keepAliveSeconds, TimeUnit.SECONDS, queue,
                new PriorityThreadFactory(threadPriority),
                // discard the oldest job when the queue is full
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * Synchronized so that concurrent first calls create only one pool.
     */
    private static synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = createExecutor(threadPriority, corePoolSize,
                    maxPoolSize, keepAliveSeconds, 500);
        }
        return executor;
    }

    public synchronized static MonitorExecutor getInstance() {
        if (instance == null) {
            instance = new MonitorExecutor();
        }
        return instance;
    }

    /**
     * The HandlerThread is started before its looper is read, since getLooper waits for a started
     * thread.
     */
    private MonitorExecutor() {
        monitorThread = new HandlerThread("Monitor");
        monitorThread.start();

        handler = new Handler(monitorThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    if (msg.obj != null && msg.obj instanceof Runnable) {
                        getExecutor().submit((Runnable) msg.obj);
                    }
                } catch (Throwable t) {
                }
            }
        };
    }

    private HandlerThread monitorThread;
    private Handler handler;

    /**
     * 通过 handler 来分发任务，到时后提交到线程池执行
     * 如果 delayMillis 为 0，则立即执行
     *
     * @param delayMillis delay in milliseconds
     */
    public final void postDelayed(int key, Runnable r, long delayMillis) {
        try {
            // Message.obtain sets what to key, and removeMessages and hasMessages match on what,
            // so tasks sharing a key are checked and cancelled together.
            Message message = Message.obtain(handler, key);
            message.obj = r;
            handler.sendMessageDelayed(message, delayMillis);
        } catch (Exception e) {
        }
    }

    public final void removeMessages(int key){
        handler.removeMessages(key);
    }

    public final boolean hasMessages(int key){
        return handler.hasMessages(key);
    }

    /**
     * submit wraps the task in a Future that is discarded, so an exception thrown by the task
     * stays inside it and is never reported.
     */
    public void execute(Runnable r) {
        try {
            getExecutor().submit(r);
        } catch (Throwable t) {
        }
    }

    /**
     * Threads are named "Monitor:" plus a counter shared by all factories, starting at 0.
     */
    static class PriorityThreadFactory implements ThreadFactory {
        private int priority;

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            int threadNumber = threadCounter.getAndIncrement();
            Thread thread = new Thread(r, "Monitor:" + threadNumber);
            thread.setPriority(priority);
            return thread;
        }
    }
}
