// Stand-in for the Tinker hot-patch library (not served): patches are never applied.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

import java.io.File;

public class DefaultLoadReporter {

    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }

    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
    }

    public void onLoadFileNotFound(File patchFile, int fileType, boolean isDirectory) {
    }

    public void onLoadFileMd5Mismatch(File patchFile, int fileType) {
    }

    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
    }

    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
    }

    public void onLoadException(Throwable e, int errorCode) {
    }

    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
    }
}
