// Stand-in for the Tinker hot-patch library (not served): patches are never applied.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;

public class DefaultPatchReporter {

    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    public void onPatchServiceStart(Intent intent) {
    }

    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
    }

    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
    }

    public void onPatchDexOptFail(File patchFile, List<File> filesToDexOpt, Throwable throwable) {
    }

    public void onPatchResult(File patchFile, boolean success, long cost) {
    }

    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
    }

    public void onPatchException(File patchFile, Throwable e) {
    }
}
