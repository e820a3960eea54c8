package com.lanrovan.android.configsdk.vo;

/**
 * A cached config answer: its version id, content hash and text. The file is named
 * "<hash>-<id>" so that ConfigFileUtils can read both back from the name.
 */
public class CacheData {

    public int id;
    private String hashKay;
    private String data;
    private long lastModified;

    public CacheData(int id) {
        this.id = id;
    }

    public String getHashKay() {
        return hashKay;
    }

    public void setHashKay(String hashKay) {
        this.hashKay = hashKay;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getFileName() {
        return hashKay + "-" + id;
    }
}
