/*
 * Limits how many jobs run on a TaskExecutor at once to the given number of permits. Each finished
 * task returns its permit and starts the next pending jobs. QueuedJob runs its wrapped job once
 * and passes itself to a ResultDelivery. ResultDelivery then posts the result through a Handler on
 * the thread that built the scheduler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

import unnamed.TaskExecutor.Job;
import unnamed.TaskExecutor.Token;

/**
 * A JobScheduler is used to actuate jobs.
 * <p/>
 * Similar to what machines call "actuators are devices that are responsible for
 * moving and controlling a mechanism or system."
 */
public class JobScheduler implements Callback {

	private final TaskExecutor executor;

	private final LinkedList<QueuedJob<?>> pending;

	private final int maxPermits;

	private final DeliveryHandler handler;

	private int availablePermits;

	public JobScheduler(TaskExecutor executor, int permits) {
		this.pending = new LinkedList<QueuedJob<?>>();
		this.executor = CommonUtils.requireNonNull(executor);
		this.availablePermits = permits;
		this.maxPermits = permits;
		this.handler = new DeliveryHandler();
	}

	private void dispatch() {
		while ((availablePermits > 0) && !pending.isEmpty()) {
			QueuedJob job = pending.removeFirst();
			// Jobs already in state 2 are dropped without using a permit.
			if (!job.isFinished()) {
				--availablePermits;
				Future result = executor.submit(job, this);
				job.attach(result);
			}
		}
	}

	@Override
	public synchronized void onResult(Future result) {
		// Each finished task frees its permit before dispatch, so a scheduler with 2 permits keeps
		// at most 2 jobs running.
		++availablePermits;
		dispatch();
	}

	static class DeliveryHandler extends Handler {
		private DeliveryHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				((ResultDelivery<?>) msg.obj).deliver();
			}
		}
	}

	static class ResultDelivery<T> implements Callback<T> {
		Future<T> result;
		DeliveryHandler handler;
		Callback<T> callback;

		public void onResult(Future<T> result) {
			this.result = result;
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(1, this));
			}
		}

		public void deliver() {
			callback.onResult(result);
		}
	}

	/* @ThreadSafe */
	static class QueuedJob<T> implements Future<T>, Job<T> {

		private Future<T> result;
		/**
		 * 0 before running and 1 after a run; isFinished and both early returns in execute test
		 * for 2.
		 */
		private int state;
		private Job<T> job;
		private ResultDelivery<T> callback;
		private T value;

		public QueuedJob() {
		}

		public synchronized void attach(Future<T> result) {
			if (state != 0) {
				return;
			}
			this.result = result;
		}

		public synchronized boolean isFinished() {
			return (state == 2);
		}

		public T execute(Token token) {
			Job<T> job;
			synchronized (this) {
				if (state == 2) {
					return null;
				}
				job = this.job;
			}

			T result;
			try {
				result = job.execute(token);
			} catch (Throwable th) {
				Logger.info("JobActuator", "error executing job: " + job, th);
				result = null;
			}

			Callback<T> callback;
			synchronized (this) {
				// Checked again after the unlocked run, so a state of 2 reached in the meantime
				// discards the result and no callback is made.
				if (state == 2) {
					return null;
				}
				state = 1;
				callback = this.callback;
				// clean-up
				this.callback = null;
				this.job = null;
				this.value = result;
				notifyAll(); // notify synchronized(this)
			}

			// invoke the callback outside the lock
			if (callback != null) {
				callback.onResult(this);
			}

			return result;
		}
	}
}
