package unnamed;

/**
 * Settings of the image picker and viewer: what the screens offer, and whether the image cache is
 * still to be set up and through which network fetcher.
 */
public class ImagePickerConfig {
    private final boolean cameraEnabled;
    private final boolean multiSelect;
    private final boolean cropEnabled;
    private final boolean previewEnabled;
    private final boolean browseOnly;
    private final boolean initFrescoEnabled;
    private final Object networkFetcher;

    private ImagePickerConfig(Builder builder) {
        cameraEnabled = builder.cameraEnabled;
        multiSelect = builder.multiSelect;
        cropEnabled = builder.cropEnabled;
        previewEnabled = builder.previewEnabled;
        browseOnly = builder.browseOnly;
        initFrescoEnabled = builder.initFrescoEnabled;
        networkFetcher = builder.networkFetcher;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.cameraEnabled = cameraEnabled;
        builder.multiSelect = multiSelect;
        builder.cropEnabled = cropEnabled;
        builder.previewEnabled = previewEnabled;
        builder.browseOnly = browseOnly;
        builder.initFrescoEnabled = initFrescoEnabled;
        builder.networkFetcher = networkFetcher;
        return builder;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public boolean isBrowseOnly() {
        return browseOnly;
    }

    public boolean isInitFrescoEnabled() {
        return initFrescoEnabled;
    }

    public Object getNetworkFetcher() {
        return networkFetcher;
    }

    public static class Builder {
        private boolean cameraEnabled = true;
        private boolean multiSelect = true;
        private boolean cropEnabled;
        private boolean previewEnabled = true;
        private boolean browseOnly;
        private boolean initFrescoEnabled = true;
        private Object networkFetcher;

        public Builder setCameraEnabled(boolean cameraEnabled) {
            this.cameraEnabled = cameraEnabled;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder setCropEnabled(boolean cropEnabled) {
            this.cropEnabled = cropEnabled;
            return this;
        }

        public Builder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        public Builder setBrowseOnly(boolean browseOnly) {
            this.browseOnly = browseOnly;
            return this;
        }

        public Builder setInitFrescoEnabled(boolean initFrescoEnabled) {
            this.initFrescoEnabled = initFrescoEnabled;
            return this;
        }

        public Builder setNetworkFetcher(Object networkFetcher) {
            this.networkFetcher = networkFetcher;
            return this;
        }

        public ImagePickerConfig build() {
            return new ImagePickerConfig(this);
        }
    }
}
