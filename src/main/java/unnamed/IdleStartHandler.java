/*
 * Clears MonitorSdk.defaultEnabled the first time the registering thread's message queue goes
 * idle, which marks the launch as not fully cold. register and unregister do nothing on a thread
 * without a Looper.
 */
package unnamed;

import android.os.Looper;
import android.os.MessageQueue;

public class IdleStartHandler implements MessageQueue.IdleHandler {

    @Override
    public boolean queueIdle() {
        // 主线程空闲后再启动的不算完全冷启动
        MonitorSdk.defaultEnabled=false;
        Logger.debug("PerformanceMonitor","非完全冷启动");
        // Returning false makes the queue drop this handler after this one call.
        return false;
    }

    public void register() {
        if (Looper.myLooper() != null) {
            Looper.myQueue().addIdleHandler(this);
        }
    }

    public void unregister() {
        if (Looper.myLooper() != null) {
            Looper.myQueue().removeIdleHandler(this);
        }
    }
}
