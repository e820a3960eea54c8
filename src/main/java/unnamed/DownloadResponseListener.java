/*
 * Volley listener that passes each raw NetworkResponse to DownloadTask.handleResponse, together
 * with the target file path fixed at creation; the task decides what to do with the bytes.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

final class DownloadResponseListener implements Response.Listener<NetworkResponse> {

    private final DownloadTask task;
    private final String filePath;

    private DownloadResponseListener(DownloadTask task, String filePath) {
        this.task = task;
        this.filePath = filePath;
    }

    public static Response.Listener<NetworkResponse> create(DownloadTask task, String filePath) {
        return new DownloadResponseListener(task, filePath);
    }

    @Override
    public void onResponse(NetworkResponse response) {
        task.handleResponse(filePath, response);
    }
}
