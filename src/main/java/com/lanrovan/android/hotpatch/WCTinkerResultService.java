/*
 * Receives the result of a Tinker patch run. Every stored patch is first removed through
 * PatchManager. A non-null result is then kept in the static patchResult, the patch service
 * process is killed and killPending is set to false. On success the static patchVersion, when
 * non-null, is saved and the raw patch file deleted. This process is killed only if
 * checkIfNeedKill and TinkerConfig.forceKill both hold.
 */
package com.lanrovan.android.hotpatch;

import android.os.Process;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

import unnamed.PatchManager;
import unnamed.TinkerConfig;

public class WCTinkerResultService extends DefaultTinkerResultService {
    public static PatchResult patchResult;
    public static boolean killPending;
    public static String patchVersion;

    @Override
    public void deleteRawPatchFile(File file) {
        super.deleteRawPatchFile(file);
    }

    @Override
    public void onPatchResult(PatchResult result) {
        PatchManager.getInstance().deleteAllPatches();
        if (result == null) {
            return;
        }
        patchResult = result;
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        killPending = false;
        if (result.isSuccess) {
            if (patchVersion != null) {
                PatchManager.getInstance().savePatchVersion(patchVersion);
            }
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            // restart the process so the applied patch gets loaded
            if (checkIfNeedKill(result) && TinkerConfig.forceKill) {
                patchResult = null;
                Process.killProcess(Process.myPid());
            }
        }
    }
}
