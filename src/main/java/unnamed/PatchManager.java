/*
 * Delivers hot patches. init registers a foreground fetch task whose string result reaches
 * onFetchResult. That method parses the JSON, picks the protected or unprotected entry, and
 * downloads the patch when its shasum differs from the version stored in shared preferences. After
 * the download, applyPatch checks the file's SHA-256, sets static fields on WCTinkerResultService
 * and hands the file to Tinker. The reporters clear the stored version on failure. init must run
 * before any method that uses prefs or patchDir.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.lanrovan.android.hotpatch.WCTinkerResultService;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 这是下载和应用patch的管理类。
 */
public class PatchManager {

    public static String TAG = "yw";

    /**
     * The sdk-hotpatch-fetch config value, or a built-in default when that value is null or empty.
     * It also serves as the fetch task's name.
     */
    private String fetchUrl = "";
    /**
     * Stays false unless init receives a non-null config, and while it is false onFetchResult does
     * nothing.
     */
    private boolean patchEnabled = false;
    private PatchConfig listener;
    /**
     * Set only once the patch folder exists or has been created; onFetchResult returns early while
     * it is false.
     */
    private boolean initialized = false;

    private SharedPreferences prefs;
    private File patchDir;

    private PatchDownloader downloader;

    private PatchManager() {
        downloader = new PatchDownloader();
    }

    /**
     * The nested holder class supplies the one instance that the installer, the reporters and the
     * fetch task all share.
     */
    public static PatchManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Each call registers another lifecycle callback and another fetch task, while prefs keeps the
     * value from the first call.
     */
    public void init(Application app, PatchConfig listener) {        // 在getInstance后使用

        fetchUrl = ConfigReader.getString("sdk-hotpatch-fetch");
        if (null == fetchUrl || "".equals(fetchUrl)) {
            fetchUrl = "https://common.vendor.example/client/android-patch/api/fetch";
        }

        if (null != listener) {
            this.patchEnabled = listener.isPatchEnabled();
            this.listener = listener;
        }

        app.registerActivityLifecycleCallbacks(new PatchLifecycleCallbacks());

        TaskConfig taskConfig = new TaskConfig();
        taskConfig.name = fetchUrl;
        taskConfig.key = HostSdkManager.getInstance().getContext().getPackageName();
        // appVersion is null when getVersionName fails.
        taskConfig.extras.put("appVersion", PackageUtils.getVersionName(app));
        taskConfig.type = TaskConfig.TaskType.FOREGROUND;
        // The result arrives as an Object and is cast to String, so the task must deliver a string
        // or null.
        taskConfig.listener = new Action() {
            @Override
            public void call(Object obj) {
                handleResult((String) obj);
            }

            public void handleResult(String result) {
                onFetchResult(result);
            }
        };
        SdkHub.registerTask(taskConfig);

        if (null == prefs) {
            prefs = app.getSharedPreferences("sharePreferencePatch", Context.MODE_PRIVATE);
        }

        patchDir = new File(getPatchPath(HostSdkManager.getInstance().getContext(), HostSdkManager.getInstance().getChannel()));
        // If the folder is missing and cannot be created, initialized stays false and fetch
        // results are ignored.
        if (!patchDir.exists() && !patchDir.mkdirs()) {
            return;
        }

        initialized = true;
    }

    /**
     * Removes the stored patch version once per app upgrade, because checkAppVersionChanged saves
     * the new app version as it reports the change. Returns whether the version was removed.
     */
    public boolean clearVersionIfUpgraded(Application app) {
        if (PackageUtils.checkAppVersionChanged(app)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("patch_version");
            editor.commit();

            return true;
        }

        return false;
    }

    /**
     * Stores an empty string instead of removing the key. Readers default to an empty string, so
     * the two states look the same to them.
     */
    public void clearPatchVersion() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("patch_version", "");
        editor.commit();
    }

    public void savePatchVersion(String version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("patch_version", version);
        editor.commit();
    }

    /**
     * Deletes every entry in the patch folder through FileDirs and swallows any exception.
     */
    public void deleteAllPatches() {
        try {
            if (null != patchDir && patchDir.exists()) {
                File[] files = patchDir.listFiles();
                for (File file : files) {
                    FileDirs.deleteFile(file);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Ignores results that arrive before init succeeds, while patching is disabled, or when the
     * result is empty. A JSON parse error is swallowed.
     */
    public void onFetchResult(String result) {
        if (!initialized || !patchEnabled || TextUtils.isEmpty(result)) {
            return;
        }

        if (HostSdkManager.getInstance().getContext() == null) {
            throw new RuntimeException("You must init SdkManager first!!!");
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject protectedJson = jsonObject.optJSONObject("protected");
            JSONObject unprotectedJson = jsonObject.optJSONObject("unprotected");

            // The stored version is the shasum of the last patch, so an equal shasum means nothing
            // new; for example, stored abc and fetched abc returns, while fetched def downloads.
            // killPending, which applyPatch sets, also stops further downloads.
            String curSha256 = prefs.getString("patch_version", "");
            // The entry chosen depends on whether any of the names PackageUtils.isProtected looks
            // for are present.
            JSONObject jsonInfo = hasPackerProtection() ? protectedJson : unprotectedJson;
            // optString gives an empty string when shasum is absent. That equals an empty stored
            // version, so nothing is downloaded in that case.
            final String sha256 = null == jsonInfo ? null : jsonInfo.optString("shasum");
            if (null == sha256 || sha256.equals(curSha256) || WCTinkerResultService.killPending) {
                return;
            }

            downloadPatch(jsonInfo);
        } catch (JSONException ex) {
        }
    }

    private void downloadPatch(JSONObject jsonInfo) {
        if (null == jsonInfo) {
            return;
        }

        String url = jsonInfo.optString("url");
        final String sha256 = jsonInfo.optString("shasum");
        // The file is named after the shasum with .apatch added, inside the channel's patch
        // folder, so each version gets its own file.
        final String path = patchDir.getPath() + "/" + sha256 + ".apatch";
        downloader.download(url, path, new PatchCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                applyPatch(path, sha256);
            }
        });
    }

    public boolean hasPackerProtection() {
        return PackageUtils.isProtected(HostSdkManager.getInstance().getContext());
    }

    /**
     * A missing file gives an empty hash. An empty or mismatched hash deletes every patch file and
     * stops; only a matching hash reaches Tinker.
     */
    public void applyPatch(String filePath, String sha256) {
        String sha = PackageUtils.getFileSha256(filePath);
        if (TextUtils.isEmpty(sha) || !sha.equals(sha256)) {
            this.deleteAllPatches();
            return;
        }

        prefs.getString("patch_version", String.valueOf(""));
        // These static fields are set before Tinker receives the patch, so fetch results that
        // arrive from now on are skipped.
        WCTinkerResultService.patchVersion = sha256;
        WCTinkerResultService.killPending = true;

        TinkerInstaller.onReceiveUpgradePatch(HostSdkManager.getInstance().getContext(), filePath);
    }

    /**
     * For example, package p and channel c give <filesDir>/vendor/patch/p/c.
     */
    public String getPatchPath(Context context, String channelId) {
        return context.getFilesDir() + "/vendor/patch/" + context.getPackageName() + "/" + channelId;
    }

    public boolean hasPatchVersion() {
        String curSha256 = prefs.getString("patch_version", "");
        return !TextUtils.isEmpty(curSha256);
    }

    /**
     * Reruns Tinker's result service with WCTinkerResultService.patchResult only when a config
     * with patching enabled, a context and a stored result all exist. Any exception is swallowed.
     */
    public void runPendingResultService() {
        try {
            if (null == listener
                    || !listener.isPatchEnabled()
                    || null == HostSdkManager.getInstance().getContext()) {
                return;
            }

            if (null == WCTinkerResultService.patchResult) {
                return;
            }

            AbstractResultService.runResultService(HostSdkManager.getInstance().getContext(), WCTinkerResultService.patchResult,
                    WCTinkerResultService.class.getName());
        } catch (Exception ex) {
        }
    }

    static class InstanceHolder {
        public static PatchManager INSTANCE = new PatchManager();

        public static PatchManager getInstance() {
            return INSTANCE;
        }
    }

}
