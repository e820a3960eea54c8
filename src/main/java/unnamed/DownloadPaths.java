/*
 * Builds the on-disk layout for downloads under a cache root: a downloading directory for temp and
 * finished files, and a task-info directory for saved .td records. Each file is named by the
 * digest of its URL. The static block creates both directories when the class loads, and
 * loadTaskInfos reads every saved record back from JSON.
 */
package unnamed;

import com.google.gson.Gson;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadPaths {
    
    private static final String rootDir = SdkHub.getCachePath("com.lanrovan.thunder");
    public static final String DOWNLOAD_DIR = rootDir + File.separator + "downloading";
    private static final String taskInfoDir = rootDir + File.separator + "thunder-downloading-info";

    static {
        // Runs once at class load so the paths are usable before any task exists. DownloadTask
        // also calls ensureDirs whenever it sets up a record, which recreates directories deleted
        // since then.
        ensureDirs();
    }

    public static void ensureDirs() {
        File downloadDir = new File(DOWNLOAD_DIR);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        File taskInfoDir = new File(DownloadPaths.taskInfoDir);
        if (!taskInfoDir.exists()) {
            taskInfoDir.mkdirs();
        }
    }

    public static DownloadRecord[] loadTaskInfos() {
        File taskDir = new File(taskInfoDir);
        if (!taskDir.exists()) {
            return new DownloadRecord[0];
        }
        File[] files = taskDir.listFiles(TdFileFilter.getInstance());
        List<DownloadRecord> result = new ArrayList<>(files.length);
        // Each .td file is read and parsed in turn, giving one record per file in the order
        // listFiles returned them.
        for (File file : files) {
            String json = FileDirs.readFile(file.getAbsolutePath());
            DownloadRecord info = new Gson().fromJson(json, DownloadRecord.class);
            result.add(info);
        }
        return result.toArray(new DownloadRecord[0]);
    }

    public static String getTempFilePath(String url) {
        // The temp path and the final path for one URL differ only by the .tmp suffix, so
        // completing a download is a rename within the same directory.
        return DOWNLOAD_DIR + File.separator + SignUtil.digest(url) + ".tmp";
    }

    public static String getFilePath(String url) {
        return DOWNLOAD_DIR + File.separator + SignUtil.digest(url);
    }

    public static String getTaskInfoPath(String url) {
        return taskInfoDir + File.separator + SignUtil.digest(url) + ".td";
    }
}
