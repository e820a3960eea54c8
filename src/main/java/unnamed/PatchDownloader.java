/*
 * Downloads a patch file from a URL to a local path through RequestManager with a retry limit of
 * 10. When the download succeeds, it calls the callback's onSuccess with null.
 */
package unnamed;

public class PatchDownloader {

    public int download(String url, final String filePath, final PatchCallback<Void> callback) {
        ThunderRequest request = new ThunderRequest.Builder()
                .setUrl(url)
                .setRetryLimit(10)
                .setDestination(filePath)
                .setListener(new DownloadCallback() {
                    @Override
                    public void onSuccess(ThunderRequest thunderRequest) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(ThunderRequest thunderRequest, Throwable th) {

                    }
                })
                .build();
        // The returned int comes straight from submit; PatchManager does not use it.
        return RequestManager.getInstance().submit(request);
    }
}
