package unnamed;

import com.jalvotra.financessdk.app.fragment.MyAssetsFragment;

/** The next poll of the positions while the service is still syncing them. */
public class PositionsRefreshTask implements Runnable {
    private final MyAssetsFragment fragment;

    public PositionsRefreshTask(MyAssetsFragment fragment, Object unused) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MyAssetsFragment.reloadPositions(fragment);
    }
}
