/*
 * Holds a download task's state under fixed JSON field names and writes it to a file whose path
 * DownloadPaths derives from the URL.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class DownloadRecord {

    @SerializedName("url")
    public String url;
    @SerializedName("md5")
    public String md5;
    @SerializedName("resumable")
    public boolean resumable;
    @SerializedName("retryCount")
    public int retryCount;
    @SerializedName("repoKey")
    public String repoKey;

    public static DownloadRecord fromRequest(ThunderRequest request){
        DownloadRecord record = new DownloadRecord();
        record.url = request.getUrl();
        // The md5 is computed from the URL string alone, not from any file content. repoKey is
        // left null here.
        record.md5 = SignUtil.computeMd5(record.url);
        record.resumable = request.isResume();
        record.retryCount = request.getRetryLimit();
        return record;
    }

    public void save() {
        JsonParser jsonParser = new JsonParser();
        File taskInfo = new File(DownloadPaths.getTaskInfoPath(url));
        FileDirs.writeBytes(jsonParser.toJson(this).getBytes(), taskInfo);
    }
}
