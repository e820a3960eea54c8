/*
 * Receives the end result of a download request: success, or failure together with its cause.
 */
package unnamed;

public interface DownloadCallback {

    void onSuccess(ThunderRequest request);

    void onFailure(ThunderRequest request, Throwable e);

}
