package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Asynchronous task execution system designed for mobile applications.
 */
public class TaskExecutor {

	public interface Token {
	}

	public static final Token defaultToken = new DefaultToken();

	static class DefaultToken implements Token {

		private DefaultToken() {
		}

	}

	/**
	 * Job to be executed in background.
	 */
	public interface Job<T> {

		/**
		 * Executed in background thread.
		 * 
		 * @return result computed, or {@code null}
		 */
		T execute(Token token);

	}

	/**
	 * Future.
	 */
	class PoolTask<T> implements Future<T>, Token, Runnable {

		private volatile boolean cancelled;
		private boolean done;
		private PoolSlots currentPool;
		private int poolId;
		private Job<T> job;
		/** to be called when done */
		private Callback<T> callback;
		private T result;

		/**
		 * 接收 job，执行，执行结果返回
		 * 
		 * @param job
		 * @param callback
		 */
		public PoolTask(Job<T> job, Callback<T> callback) {
			this.job = job;
			this.callback = callback;
		}

		/**
		 * 申请前台执行许可证
		 */
		public void run() {
			T result = null;
			// The job runs only after a foreground permit is taken. If cancelled while waiting,
			// the job is skipped and the result stays null, but the callback still fires.
			if (switchPool(1)) {
				/*
				 * 这里执行任务
				 */
				try {
					result = job.execute(this);
				} catch (Throwable th) {
					Logger.info("Worker", "Exception in running a task", th);
				}
			}
			synchronized (this) {
				// Releases the held permit; pool 0 needs none.
				switchPool(0);
				this.result = result;
				this.done = true;
				notifyAll();
			}
			if (callback != null) {
				callback.onResult(this);
			}
		}

		/**
		 * Always releases the current permit before acquiring the new one. poolId is 0 in between,
		 * so a failed acquire leaves no permit held. Returns false only on cancellation.
		 */
		public boolean switchPool(int newPoolId) {
			PoolSlots oldPool = poolFor(poolId);
			if (oldPool != null) {
				releasePermit(oldPool);
			}
			poolId = 0;
			PoolSlots newPool = poolFor(newPoolId);
			if (newPool != null) {
				if (!acquirePermit(newPool)) {
					return false;
				}
				poolId = newPoolId;
			}
			return true;
		}

		/**
		 * 申请执行许可证
		 * 
		 * @param type,0=不需执行
		 *            ，1=申请前台执行、2=申请后台执行
		 * @return
		 */
		private PoolSlots poolFor(int type) {
			if (type == 1) {
				return foregroundPool;
			} else if (type == 2) {
				return backgroundPool;
			}
			// no permit needed
			return null;
		}

		/**
		 * 申请许可证，任务已取消时返回 false
		 * 
		 * @param pool
		 * @return
		 */
		private boolean acquirePermit(PoolSlots pool) {
			// Checks cancellation, then takes a permit or waits for releasePermit's notify.
			// Interrupts are swallowed and the loop retries. currentPool names the pool being
			// waited on.
			for (;;) {
				/* check for cancellation */
				synchronized (this) {
					if (cancelled) {
						currentPool = null;
						return false;
					}
					currentPool = pool;
				}

				/* try to acquire */
				synchronized (pool) {
					/*
					 * 有可用 permit 则占用，否则等待 notify
					 */
					if (pool.permits > 0) {
						pool.permits--;
						break;
					}
					try {
						pool.wait();
					} catch (InterruptedException ignore) {
					}
				}
			}

			synchronized (this) {
				currentPool = null;
			}

			return true;
		}

		private void releasePermit(PoolSlots pool) {
			synchronized (pool) {
				pool.permits++;
				// notifyAll wakes every waiter; each rechecks permits, and only one takes the
				// freed slot.
				pool.notifyAll();
			}
		}

	}

	static class PoolSlots {

		public int permits;

		public PoolSlots(int permits) {
			this.permits = permits;
		}

	}

	/**
	 * Each pool lets two jobs hold a permit at once; the background pool serves only pool id 2.
	 */
	PoolSlots foregroundPool = new PoolSlots(2);
	PoolSlots backgroundPool = new PoolSlots(2);

	private final Executor executor;

	/**
	 * Asynchronously executes a job.
	 */
	public <T> Future<T> submit(Job<T> job, Callback<T> callback) {
		PoolTask<T> task = new PoolTask<T>(job, callback);
		executor.execute(task);
		return task;
	}

	public TaskExecutor() {
		// Up to three threads; idle threads end after 10 s. Threads run at
		// background priority.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS,
				new LinkedBlockingQueue(), new NamedThreadFactory(
						"thread-pool", android.os.Process.THREAD_PRIORITY_BACKGROUND));
		pool.allowCoreThreadTimeOut(true);
		executor = pool;

	}
	
}
