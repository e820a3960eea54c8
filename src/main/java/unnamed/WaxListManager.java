/*
 * Builds the wax list by taking the entries cached in curWaxList.json and adding each packaged wax
 * entry whose name the cache lacks. The cache path is computed once through SdkHub when the class
 * loads. The merged list is built on the first call and reused after that.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.android.configsdk.vo.Wax;
import com.lanrovan.android.configsdk.vo.WaxInfos;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 打包集成wax的列表及版本号  package.json
 * 异常降级列表，wax-info.json
 * wax更新过程中的列表    curWaxList
 */
public class WaxListManager {
    private List<Wax> waxList;
    private static WaxListManager instance = new WaxListManager();
    /**
     * The static initializer calls SdkHub.getCachePath, so loading this class requires SdkHub's
     * context to be available already.
     */
    private static String curWaxListPath = SdkHub.getCachePath("trinity-config") + File.separator + "curWaxList.json";

    public static WaxListManager getInstance() {
        return instance;
    }

    private WaxListManager() {
    }

    public synchronized List<Wax> getWaxList() {
        if (waxList == null) {
            //找到打包的wax列表，用来降级用的
            WaxInfos waxInfos = SdkHub.getWaxInfos();
            // Without packaged info nothing is stored, so the next call tries again. A missing
            // cache file counts as an empty list.
            if (waxInfos == null) return null;
            //找到wax缓存列表的
            File curFile = new File(curWaxListPath);
            String data = curFile.isFile() ? new String(FileDirs.readBytes(curFile)) : null;
            List<Wax> curWaxList = parseWaxList(data);
            waxList = mergeWaxLists(waxInfos.getWaxList(), curWaxList);
        }
        return waxList;
    }

    /**
     * 把缓存的wax和打包集成的wax做合并，缓存中没有的才添加打包的，
     * 合并后排序
     */
    private List<Wax> mergeWaxLists(List<Wax> waxList, List<Wax> curWaxList) {
        // Cached entries win on name clashes. For example, cached [a v2] and packaged [a v1, b v1]
        // give [a v2, b v1].
        if (waxList == null) return curWaxList;

        List<Wax> result = new ArrayList<>(curWaxList);
        Wax temp;
        for (Wax wax : waxList) {
            temp = findWax(curWaxList, wax.getName());
            if (temp == null) {
                result.add(wax);
            }
        }
        // Wax declares no order in this build, so the merged list keeps cached-then-packaged order;
        // the one reader looks entries up by name.
        return result;
    }

    private Wax findWax(List<Wax> curWaxList, String name) {
        for (Wax wax : curWaxList) {
            if (wax.getName().equals(name)) {
                return wax;
            }
        }
        return null;
    }

    /**
     * Empty input, or JSON that fails to parse, gives an empty list instead of an error.
     */
    private List<Wax> parseWaxList(String data) {
        if (TextUtils.isEmpty(data)) return new ArrayList<Wax>(0);
        List<Wax> configlist;
        try {
            Type type = new TypeToken<List<Wax>>() {
            }.getType();
            configlist = new Gson().fromJson(data, type);
        } catch (Exception e) {
            configlist = Collections.emptyList();
        }
        return configlist;
    }
}
