/*
 * finalize() reads the target once into a local and does nothing if it or the handler from bi.a()
 * is null. super.finalize() runs in every case.
 */
package unnamed;

/**
 * 回收时若任务未被清除，则把其错误交给未处理错误的回调
 */
class ResourceCleaner {

    private bi<?> target;

    public ResourceCleaner(bi<?> target) {
        this.target = target;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            bi<?> target = this.target;
            if(target != null) {
                bi.a handler = bi.a();
                if (handler != null) {
                    bl state = new bl(target.f());
                    handler.a(target, state);
                }
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * After clear, finalization skips the hand-off.
     */
    public void clear() {
        this.target = null;
    }
}
