/*
 * Runs execute and catches every Throwable, printing it, so run never throws to its caller.
 */
package unnamed;

public abstract class SafeRunnable implements Runnable {

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public abstract void execute();
}
