/*
 * Runs wheel work on the handler's thread for messages posted by the timer tasks: 1000 redraws the
 * view, 2000 calls a with FLING after a fling ends, and 3000 calls b after a smooth scroll ends.
 * Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanrovan.android.sdkloanlogin.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {
    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.a(WheelView.a.FLING);
                break;
            case 3000:
                wheelView.b();
                break;
        }
    }
}
