/*
 * Gives the producer side of a Task. The creator keeps this object, hands out getTask, and
 * completes the task once by cancelling it, setting a result or setting an error. The try methods
 * report through their return value whether the task took the outcome, and the plain methods throw
 * IllegalStateException when it did not.
 */
package unnamed;

public class TaskCompletionSource<TResult> {
	private final Task<TResult> task;
	
	public Task<TResult> getTask() {
		return task;
	}
	
	public TaskCompletionSource() {
		task = new Task<>();
	}
	
	public boolean trySetCancelled() {
		return task.trySetCancelled();
	}
	
	public boolean trySetResult(TResult result) {
		return task.trySetResult(result);
	}
	
	/**
	 * Forwards to the task's trySetError.
	 */
	public boolean trySetException(Exception error) {
		return task.trySetError(error);
	}
	
	public void cancel() {
		if (!trySetCancelled()) {
			throw new IllegalStateException("Cannot cancel a completed task.");
		}
	}
	
	public void setResult(TResult result) {
		if (!trySetResult(result)) {
			throw new IllegalStateException("Cannot set the result of a completed task.");
		}
	}
	
	public void setException(Exception error) {
		if (!trySetException(error)) {
			throw new IllegalStateException("Cannot set the error on a completed task.");
		}
	}
}
