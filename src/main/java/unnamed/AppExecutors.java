/*
 * Holds process-wide executors, created once in a static initializer. There is a general pool, and
 * a serial executor that runs each task on the caller's thread until nesting gets deep, then hands
 * it to that pool. The static getters return the same instances to every caller.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class AppExecutors {
    private static final AppExecutors INSTANCE;

    static {
        INSTANCE = new AppExecutors();
    }

    private final ExecutorService executorService;
    private final Executor serialExecutor;
    private final ScheduledExecutorService scheduler;

    private AppExecutors() {
        // On an Android runtime the pool comes from ThreadPools; elsewhere a cached pool creates
        // threads on demand and reuses idle ones.
        this.executorService = isAndroidRuntime() ? ThreadPools.newExecutorService() :
                Executors.newCachedThreadPool();
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        serialExecutor = new DepthLimitedExecutor();
    }

    private static boolean isAndroidRuntime() {
        String runtimeName = System.getProperty("java.runtime.name");
        if (runtimeName == null) {
            return false;
        }

        // Locale.US keeps the lowercasing independent of the default locale. A missing property
        // counts as not Android.
        return runtimeName.toLowerCase(Locale.US).contains("android");
    }

    public static ExecutorService getExecutorService() {
        return INSTANCE.executorService;
    }

    static Executor getSerialExecutor() {
        return INSTANCE.serialExecutor;
    }

    /**
     * Tracks nesting depth per thread, so a task that calls execute again runs inline. Once depth
     * passes 15, as on the 16th nested call, the command goes to the shared pool, which bounds
     * stack growth.
     */
    static class DepthLimitedExecutor implements Executor {
        private ThreadLocal<Integer> depthHolder = new ThreadLocal<Integer>();

        private DepthLimitedExecutor() {
        }

        private int incrementDepth() {
            Integer depth = depthHolder.get();
            depth = depth == null ? 0 : depth;
            depth += 1;
            depthHolder.set(depth);
            return depth;
        }

        private int decrementDepth() {
            Integer depth = depthHolder.get();
            depth = depth == null ? 0 : depth;
            depth -= 1;
            // At zero the ThreadLocal entry is removed, so the thread keeps no value once the
            // outermost call returns.
            if (depth == 0) {
                depthHolder.remove();
            } else {
                depthHolder.set(depth);
            }
            return depth;
        }

        @Override
        public void execute(Runnable command) {
            int depth = incrementDepth();
            try {
                if (depth <= 15) {
                    command.run();
                } else {
                    getExecutorService().execute(command);
                }
            } finally {
                // In finally so the depth drops even when the command throws.
                decrementDepth();
            }
        }
    }
}
