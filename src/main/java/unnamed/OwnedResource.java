/*
 * Closeable that, on its first close, asks its owner to release it and drops both references; any
 * later close returns at once.
 */
package unnamed;

import java.io.Closeable;

/**
 * 关闭后从所有者中释放, 重复关闭无效
 */

public class OwnedResource implements Closeable {
    private Releaser owner;
    private Runnable onClose;
    private Object lock = new Object();
    private boolean closed;

    @Override
    public void close() {
        synchronized (lock) {
            if (closed) return;
            closed = true;
            if (owner != null) owner.release(this);
            owner = null;
            onClose = null;
        }
    }
}
