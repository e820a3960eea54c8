package unnamed;

import rx.Observable;

/**
 * Route result carrying an Observable task, which RouterHelper.routeTask returns.
 */
public class TaskResult implements RouteResult {

    public final Observable<?> task;

    public TaskResult(Observable<?> task) {
        this.task = task;
    }
}
