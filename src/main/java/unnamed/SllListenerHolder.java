/*
 * Process-wide holder, created eagerly, for the loan record listener and the loan choice listener.
 * Each listener stays null until it is set, and setting it again replaces the previous one.
 */
package unnamed;

import com.lanrovan.android.sdkloanlogin.listener.SllChooseLoanListener;
import com.lanrovan.android.sdkloanlogin.listener.SllListener;

/**
 * 本模块相关数据持有类
 * <p/>
 * 1. 放款记录回调监听器
 */
public final class SllListenerHolder {
    /**
     * The private constructor leaves getInstance as the only way to reach the holder.
     */
    private static final SllListenerHolder instance = new SllListenerHolder();
    private SllListener listener;
    private SllChooseLoanListener chooseLoanListener;

    public static SllListenerHolder getInstance() {
        return instance;
    }

    private SllListenerHolder() {
    }

    public SllListener getListener() {
        return listener;
    }

    public SllChooseLoanListener getChooseLoanListener() {
        return chooseLoanListener;
    }

    public void setListener(SllListener listener) {
        this.listener = listener;
    }

    public void setChooseLoanListener(SllChooseLoanListener chooseLoanListener) {
        this.chooseLoanListener = chooseLoanListener;
    }
}
