package com.soltabex.share;

import java.io.Serializable;

/**
 * What to share: title, text, link and picture, or a mini program.
 */
public class ShareData implements Serializable {
    private String title;
    private String description;
    private String url;
    private String imagePath;
    private MiniExtraData miniExtraData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public MiniExtraData getMiniExtraData() {
        return miniExtraData;
    }

    public void setMiniExtraData(MiniExtraData miniExtraData) {
        this.miniExtraData = miniExtraData;
    }
}
