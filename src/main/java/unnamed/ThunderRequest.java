/*
 * Describes one download: the source URL, the destination path, a resume flag, a retry limit that
 * defaults to 10, and a callback. Builder either starts empty or from a copy of an existing
 * request, and build returns that same instance, so Builder calls made after build still change
 * it. The copy constructor shares the listener reference instead of duplicating it; RequestManager
 * copies a request and then replaces the listener.
 */
package unnamed;

public class ThunderRequest {

    private String          url;
    private String          destination;
    private boolean         resume;
    private int             retryLimit    = 10;

    private DownloadCallback listener;

    public static class Builder {
        private ThunderRequest request;

        public Builder() {
            this.request = new ThunderRequest();
        }

        public Builder(ThunderRequest request) {
            this.request = new ThunderRequest(request);
        }

        public Builder setUrl(String url) {
            this.request.url = url;
            return this;
        }

        public Builder setDestination(String destination) {
            this.request.destination = destination;
            return this;
        }

        public Builder setRetryLimit(int retryLimit) {
            this.request.retryLimit = retryLimit;
            return this;
        }

        public Builder setListener(DownloadCallback listener) {
            this.request.listener = listener;
            return this;
        }

        public ThunderRequest build() {
            return request;
        }
    }

    public ThunderRequest() {

    }

    public ThunderRequest(ThunderRequest request) {
        this.url = request.url;
        this.destination = request.destination;
        this.resume = request.resume;
        this.retryLimit = request.retryLimit;
        this.listener = request.listener;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getDestination() {
        return destination;
    }

    public boolean isResume() {
        return resume;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public DownloadCallback getListener() {
        // A missing listener yields a fresh no-op callback on each call, so callers never receive
        // null and need no null checks.
        if(listener == null) {
            return new DownloadCallback() {
                @Override
                public void onSuccess(ThunderRequest request) {

                }

                @Override
                public void onFailure(ThunderRequest request, Throwable e) {

                }
            };
        } else {
            return listener;
        }
    }
}
