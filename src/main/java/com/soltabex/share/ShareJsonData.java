package com.soltabex.share;

import java.util.ArrayList;

/**
 * A share as web pages and routes write it in JSON; channels go by number, 1 to 5 in the order
 * of AuthType.
 */
public class ShareJsonData {
    private String title;
    private String description;
    private String url;
    private String image;
    private ArrayList<Integer> channelList;
    private MiniExtraData miniExtraData;

    public static int type2Int(AuthType type) {
        return type.ordinal() + 1;
    }

    public static AuthType int2Type(int channel) {
        AuthType[] types = AuthType.values();
        return channel >= 1 && channel <= types.length ? types[channel - 1] : null;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<Integer> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<Integer> channelList) {
        this.channelList = channelList;
    }

    public MiniExtraData getMiniExtraData() {
        return miniExtraData;
    }

    public void setMiniExtraData(MiniExtraData miniExtraData) {
        this.miniExtraData = miniExtraData;
    }
}
