/*
 * Keeps a process-wide set of allowed host names. The set is loaded from a JSON file in the app's
 * root directory, or from a built-in default list when the file yields nothing. init fills the set
 * from disk. syncWhiteList downloads a fresh copy to that same file, then reloads the set and
 * calls every registered listener with true. All state is static, so the single instance returned
 * by get serves only as an access point.
 */
package com.android.wacai.webview.helper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.DownloadRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import unnamed.FileDirs;
import unnamed.HostSdkManager;
import unnamed.Logger2;

public class HostWhiteListManager {

    private static Set<String> sHost = new HashSet<>();
    private static List<Action1<Boolean>> sWhiteListChangedListeners = new ArrayList<>();
    private static HostWhiteListManager sInstance = new HostWhiteListManager();
    /**
     * Resolved once, when the class is initialized, from HostSdkManager's context. The download
     * target and the file read by fillHosts share this path.
     */
    private static String sHostFilePath = FileDirs.getRootDir(HostSdkManager.getInstance().getContext()).getAbsolutePath() + "/app.host";

    private HostWhiteListManager() {

    }

    public static HostWhiteListManager get() {
        return sInstance;
    }

    public void init() {
        fillHosts();
    }

    /**
     * Returns a new array on each call, in HashSet order, which is unspecified.
     */
    public String[] getAll() {
        return sHost.toArray(new String[0]);
    }

    /**
     * Listeners are kept for the life of the process; this class has no way to remove them.
     */
    public void addWhiteListChangedListener(Action1<Boolean> action) {
        sWhiteListChangedListeners.add(action);
    }

    private void onWhiteListChanged() {
        for (Action1<Boolean> listener : sWhiteListChangedListeners) {
            listener.call(true);
        }
    }

    public void syncWhiteList() {
        Request<String> request = new DownloadRequestBuilder()
                .setUrl("https://dyn.cdn.example/trinity/white-list.json")
                .setResponseListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger2.debug("HostWhiteListManager", "download finish:" + response);
                        // The response body is only logged. The hosts are re-read from the file
                        // given as the request's target.
                        fillHosts();
                        onWhiteListChanged();
                    }
                })
                .setErrorListener(new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError wacError) {
                        // A failed download only logs. The set is left as it was, and no listener
                        // is called.
                        Logger2.error("HostWhiteListManager", "download failed:", wacError);
                    }
                })
                .setTarget(sHostFilePath)
                .build();
        VolleyTools.getHeavyTrafficQueue().add(request);
    }

    private void fillHosts() {
        // Clearing first means hosts dropped from the file are also dropped from the set. A
        // missing file, or one that yields no hosts, falls back to the defaults.
        sHost.clear();

        File file = new File(sHostFilePath);
        if (file.exists()) {
            List<String> list = parseHostFile(file);
            sHost.addAll(list);
        }

        if (sHost.isEmpty()) {
            fillDefault();
        }
    }

    /**
     * Expects an object whose "list" key holds an array of strings. On a JSON error, the catch
     * keeps whatever entries were added before the error, which may be none.
     */
    private List<String> parseHostFile(File file) {
        List<String> list = new ArrayList<>();
        String json = FileDirs.readFile(file.getAbsolutePath());
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("list");
            int len = array.length();
            if (null != array) {
                for (int i = 0; i < len; i++) {
                    list.add(array.getString(i));
                }
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * Runs only when the file gave no hosts, so these entries are never mixed with downloaded
     * ones.
     */
    private void fillDefault() {
        sHost.add("loan-one.example");
        sHost.add("loan-two.example");
        sHost.add("data-service.example");
        sHost.add("fund.example");
        sHost.add("clouddn.com");
        sHost.add("card-portal.example");
        sHost.add("cdn.example");
        sHost.add("loan-three.example");
        sHost.add("credit-card.example");
        sHost.add("company.example");
        sHost.add("company-info.example");
        sHost.add("company-test.example");
        sHost.add("company-dev.example");
        sHost.add("parent-inc.example");
        sHost.add("company-cloud.example");
        sHost.add("app365-comcn.example");
        sHost.add("app365-net.example");
        sHost.add("app365-cn.example");
        sHost.add("company-cn.example");
        sHost.add("app365.example");
        sHost.add("www.loan-four.example");
        sHost.add("parent-tech.example");
        sHost.add("partner.example");
    }

}
