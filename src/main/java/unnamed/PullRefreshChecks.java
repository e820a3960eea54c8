package unnamed;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public final class PullRefreshChecks {
    private PullRefreshChecks() {
    }

    /** The content is at its top, so pulling it down starts a refresh. */
    public static boolean canContentPullDown(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
