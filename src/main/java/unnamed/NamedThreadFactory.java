/*
 * Makes threads named prefix-0, prefix-1 and so on from an atomic counter, so names stay distinct
 * across threads. The priority is set inside run because Process.setThreadPriority applies to the
 * calling thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named thread factory.
 */
public class NamedThreadFactory implements ThreadFactory {

	private final AtomicInteger counter = new AtomicInteger();
	private final String prefix;
	private final int priority;

	public NamedThreadFactory(String prefix, int priority) {
		this.prefix = prefix;
		this.priority = priority;
	}

	@Override
	public Thread newThread(final Runnable r) {
		Thread thread = new Thread(r, prefix + "-" + counter.getAndIncrement()) {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(priority);
				super.run();
			}
		};
		return thread;
	}
}
