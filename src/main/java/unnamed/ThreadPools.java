/*
 * Supplies thread executors. A factory builds a new pool sized from the CPU count, and one shared
 * executor posts tasks to the main thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 封装的线程池(单例模式）
 */
final class ThreadPools {

	private static final ThreadPools INSTANCE = new ThreadPools();

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

	/**
	 * With 4 processors, the core size is 5 and the maximum size is 9.
	 */
	static final int CORE_POOL_SIZE = CPU_COUNT + 1;

	static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

	private final Executor mainExecutor;

	private ThreadPools() {

		this.mainExecutor = new MainThreadExecutor();
	}

	/**
	 * 创建一个{@code ThreadPoolExecutor} 根据情况会回收多余的核心线程，同时维护一个最大线程数
	 */
	public static ExecutorService newExecutorService() {

		// The queue is unbounded, so once the core threads are busy, tasks wait in the queue
		// rather than starting extra threads. Idle threads end after 1 second.
		ThreadPoolExecutor polExec = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		ThreadPools.allowCoreTimeout(polExec, true);

		return polExec;
	}

	/**
	 * 设置是否允许{@code ThreadPoolExecutor}适当的回收多余的核心线程
	 */
	@SuppressLint("NewApi")
	public static void allowCoreTimeout(ThreadPoolExecutor polExec, boolean allow) {

		// Only on API 9 and above; on older levels, core threads stay alive when idle.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

			polExec.allowCoreThreadTimeOut(allow);
		}
	}

	/**
	 * 获取可以直接操作UI线程的执行器
	 */
	public static Executor getMainExecutor() {

		return INSTANCE.mainExecutor;
	}

	static class MainThreadExecutor implements Executor {

		private MainThreadExecutor() {
		}

		@Override
		public void execute(Runnable command) {

			// Always posts the command, so it runs later on the main thread even when execute is
			// called from that thread.
			new Handler(Looper.getMainLooper()).post(command);
		}

	}
}
