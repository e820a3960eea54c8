/*
 * Extends Tinker's default load reporter so that most load failures clear the stored patch version
 * in PatchManager. Those failures are a missing file, an MD5 mismatch, corrupted patch info, a
 * load exception, a failed package check, and a nonzero load result. A load code of 0 while a
 * version is stored sets the static loaded flag instead. Each override calls the default handler
 * only when its file or exception argument is non-null, and debug lines go through PatchLogger.
 */
package unnamed;

import android.app.Application;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

import java.io.File;

/**
 * Description 在这里根据patch的加载一系列情况采取相应的处理。
 */
public class PatchLoadReporter extends DefaultLoadReporter {

    /**
     * 在这个标识为加载patch成功了。
     */
    public static boolean loaded = false;     // 标识是否patch过

    public PatchLoadReporter(Application application) {
        super(application);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        if (null != patchFile) {
            super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        }

        // -1 returns without logging. Other codes are logged, and the stored version is kept.
        if (errorCode == -1) {
            return;
        }

        PatchLogger.logDebug(PatchManager.TAG, "loadPatchFailed, errorCode " + errorCode);
    }

    @Override
    public void onLoadFileNotFound(File patchFile, int fileType, boolean isDirectory) {
        if (null != patchFile) {
            super.onLoadFileNotFound(patchFile, fileType, isDirectory);
        }
        // Clearing stores an empty string, so hasPatchVersion turns false and the next fetched
        // non-empty shasum differs from it and triggers a download.
        PatchManager.getInstance().clearPatchVersion();
    }

    @Override
    public void onLoadFileMd5Mismatch(File patchFile, int fileType) {
        if (null != patchFile) {
            super.onLoadFileMd5Mismatch(patchFile, fileType);
        }
        PatchManager.getInstance().clearPatchVersion();
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        if (null != patchInfoFile) {
            super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
        }
        PatchManager.getInstance().clearPatchVersion();
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        if (null != patchDirectory) {
            super.onLoadResult(patchDirectory, loadCode, cost);
        }
        // Without a stored patch version, the load code is not looked at.
        if (!PatchManager.getInstance().hasPatchVersion()) {
            return;
        }

        // -1 leaves the state as it is, and 0 marks success. Any other code is treated as a
        // failure that clears the version; for example, loadCode 3 logs a failure and clears.
        switch (loadCode) {
            case -1:
                break;
            case 0:
                PatchLogger.logDebug(PatchManager.TAG, "loadPatchSuccess, cost:" + cost);
                PatchLoadReporter.loaded = true;
                break;
            default:
                PatchLogger.logDebug(PatchManager.TAG, "loadPatchFailed, cost:" + cost);
                PatchManager.getInstance().clearPatchVersion();
                break;
        }
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        if (null != e) {
            super.onLoadException(e, errorCode);
        }
        PatchManager.getInstance().clearPatchVersion();
    }

    @Override
    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
        if (null != patchFile) {
            super.onLoadPackageCheckFail(patchFile, errorCode);
        }
        PatchManager.getInstance().clearPatchVersion();
    }
}
