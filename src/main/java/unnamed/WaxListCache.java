/*
 * Loads wax information once from the bundled wax-info.json asset and caches it for the getters,
 * each of which triggers the load. It also saves wax lists as JSON to a file whose folder depends
 * on the configured version and the candle task ID. The constructor calls getWaxInfo, so the asset
 * is parsed as soon as an instance is built.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.lanrovan.android.configsdk.vo.Wax;
import com.lanrovan.android.configsdk.vo.WaxApp;
import com.lanrovan.android.configsdk.vo.WaxInfos;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class WaxListCache {

    private List<Wax> savedWaxList;

    private String filePath;

    private List<Wax> waxList;

    private WaxInfos waxInfo;

    public WaxListCache() {
        Context context = AppServices.getInstance().getContext();
        File file = context.getFilesDir();
        // Falls back to the external files directory only when the internal one is null.
        String externalFilesDir = (file != null ? file : context.getExternalFilesDir(null)).getAbsolutePath();
        // Builds a path such as filesDir/trinity/<version>/<taskId>/upgrade-waxlist.json, where
        // the task ID comes from the asset just loaded.
        filePath = String.format("%s/trinity/%s/%s/upgrade-waxlist.json",
                externalFilesDir,
                AppServices.getInstance().getConfig().getVersion(),
                getWaxInfo().getCandleTaskID());

    }

    public WaxInfos getWaxInfo() {
        loadWaxInfo();
        return waxInfo;
    }

    public List<Wax> getWaxList() {
        loadWaxInfo();
        return waxInfo.getWaxList();
    }

    public void saveWaxList(List<Wax> waxList) {
        // savedWaxList is updated once toJson succeeds, whatever writeFile returns; a conversion
        // error is printed and both the file and the field are left as they were.
        synchronized (this) {
            try {
                String json = JsonFileUtils.toJson(waxList);

                JsonFileUtils.writeFile(json.getBytes(), filePath);
                this.savedWaxList = waxList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public WaxApp getWaxApp() {
        loadWaxInfo();
        return waxInfo.getWaxApp();
    }

    private synchronized void loadWaxInfo() {
        // Loads only once; a failed load leaves waxInfo null, so the next getter tries again.
        if (waxInfo == null) {
            Application context = (Application) AppServices.getInstance().getContext().getApplicationContext();
            InputStream inputStream = null;
            try {
                inputStream = context.getResources().getAssets().open("wax-info.json");
                byte[] bytes = JsonFileUtils.readStream(inputStream);
                // The bytes are decoded with the platform's default charset, and WaxInfos must
                // follow fromJson's rules: a no-argument constructor and only boxed or List
                // fields.
                waxInfo = JsonFileUtils.fromJson(new String(bytes), WaxInfos.class);
                waxList = waxInfo.getWaxList();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
