/*
 * Extends Tinker's default patch reporter. Most overrides pass the event to the default handler
 * only when the patch file is non-null. The service start and the merge outcome are logged through
 * PatchLogger, and corrupted patch info clears the stored patch version in PatchManager.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

import java.io.File;
import java.util.List;

public class PatchReporter extends DefaultPatchReporter {

    public PatchReporter(Application application) {
        super(application);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        // Unlike the other overrides, super runs here without a null check.
        super.onPatchServiceStart(intent);
        PatchLogger.logDebug(PatchManager.TAG, "onPatchServiceStart");
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        if (null != patchFile) {
            super.onPatchPackageCheckFail(patchFile, errorCode);
        }
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        if (null != patchFile) {
            super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        }
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> filesToDexOpt, Throwable throwable) {
        if (null != patchFile) {
            super.onPatchDexOptFail(patchFile, filesToDexOpt, throwable);
        }
    }

    /**
     * The outcome and its cost are only logged; a failed merge keeps the stored version.
     */
    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        if (null != patchFile) {
            super.onPatchResult(patchFile, success, cost);
        }

        if (success) {
            PatchLogger.logDebug(PatchManager.TAG, "mergePatchSuccess, cost:" + cost);
        } else {
            PatchLogger.logDebug(PatchManager.TAG, "mergePatchFailed, cost:" + cost);
        }
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        if (null != patchFile) {
            super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        }
        // Emptying the version lets the next fetched non-empty shasum trigger a download again.
        PatchManager.getInstance().clearPatchVersion();
    }

    /**
     * Passed to the default handler only when a file is present; otherwise it is dropped.
     */
    @Override
    public void onPatchException(File patchFile, Throwable e) {
        if (null != patchFile) {
            super.onPatchException(patchFile, e);
        }
    }

}
