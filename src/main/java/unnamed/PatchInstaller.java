/*
 * Sets up hot patching at application start. It configures logging from the PatchConfig and
 * initialises PatchManager. It then installs Tinker with this package's load and patch reporters
 * and WCTinkerResultService, enables retry of failed patches, and finally drops the stored patch
 * version if the app version changed.
 */
package unnamed;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.lanrovan.android.hotpatch.WCTinkerResultService;

public class PatchInstaller {

    private static final String TAG = "yx";

    public static void install(ApplicationLike appLike, PatchConfig listener) {

        PatchLogger.configure(listener);

        PatchLoadReporter loadReporter = new PatchLoadReporter(appLike.getApplication());
        PatchReporter reporter = new PatchReporter(appLike.getApplication());
        // Must run before clearVersionIfUpgraded, which uses the preferences that init opens.
        PatchManager.getInstance().init(appLike.getApplication(), listener);

        // 安装tinker
        TinkerInstaller.install(appLike, loadReporter, reporter, new DefaultPatchListener(appLike.getApplication()),
                WCTinkerResultService.class, new UpgradePatch());

        // 开启patch失败后的重试
        UpgradePatchRetry.getInstance(appLike.getApplication()).setRetryEnable(true);
        PatchManager.getInstance().clearVersionIfUpgraded(appLike.getApplication());
    }

}
