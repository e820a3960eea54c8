package unnamed;

/**
 * Route result carrying a bsq task, which RouterHelper.routeTask returns.
 */
public class TaskResult implements RouteResult {

    public final bsq<?> task;

    public TaskResult(bsq<?> task) {
        this.task = task;
    }
}
