/*
 * Process-wide singleton holding one SmlListener and one SmlChooseBankListener, so separate
 * components can register and later look up the same callbacks. Each setter replaces the previous
 * listener, and each getter returns null until its setter has run.
 */
package unnamed;

import com.lanrovan.android.sdkmanuallogin.listener.SmlChooseBankListener;
import com.lanrovan.android.sdkmanuallogin.listener.SmlListener;

public final class SmlListenerHolder {

    private static final SmlListenerHolder INSTANCE = new SmlListenerHolder();

    public static SmlListenerHolder getInstance() {
        return INSTANCE;
    }

    private SmlListener listener;
    private SmlChooseBankListener chooseBankListener;

    private SmlListenerHolder() {
    }

    public SmlListener getListener() {
        return listener;
    }

    public SmlChooseBankListener getChooseBankListener() {
        return chooseBankListener;
    }

    public void setListener(SmlListener listener) {
        this.listener = listener;
    }

    public void setChooseBankListener(SmlChooseBankListener chooseBankListener) {
        this.chooseBankListener = chooseBankListener;
    }
}
