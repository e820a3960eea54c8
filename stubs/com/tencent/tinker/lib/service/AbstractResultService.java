// Stand-in for the Tinker hot-patch library (not served): patches are never applied.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class AbstractResultService extends IntentService {

    private static final String RESULT_EXTRA = "result_extra";

    public AbstractResultService() {
        super("TinkerResultService");
    }

    /** Hands a patch result to the named result service, which passes it to onPatchResult. */
    public static void runResultService(Context context, PatchResult result, String resultServiceClass) {
        Intent intent = new Intent().setComponent(new ComponentName(context, resultServiceClass));
        context.startService(intent.putExtra(RESULT_EXTRA, result));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getSerializableExtra(RESULT_EXTRA) != null) {
            onPatchResult((PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
        }
    }

    public abstract void onPatchResult(PatchResult result);
}
