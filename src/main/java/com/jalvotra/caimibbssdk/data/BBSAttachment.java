/*
 * Holds one image attachment: a file name, a local path, a URL and an optional in-memory bitmap.
 * loadBitmap turns the URL into a cache file path. A held bitmap is prepared for that path.
 * Otherwise the image cache is tried at that path, and on a miss the bitmap from getBitmap is
 * prepared and saved as JPEG there. writeToParcel writes the three strings, then the bitmap only
 * when one is held.
 */
package com.jalvotra.caimibbssdk.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.BitmapHelper;
import unnamed.BitmapSaver;
import unnamed.ImageCache;
import unnamed.ImageFileCache;

public class BBSAttachment implements Parcelable,Serializable {
    private String fileName;
    private String localPath;
    private Bitmap bitmap;
    private String url;



    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }


    public void setBitmap(Bitmap b){
        bitmap = b;
    }



    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null when there is no held bitmap and no cached image under either the path or the
     * URL.
     */
    public Bitmap loadBitmap(){
        Bitmap result = null;
        final String path = ImageFileCache.getPath(getUrl());
        if(bitmap!=null){
            result = BitmapHelper.prepare(path, bitmap);
        }else{
            result=ImageCache.getInstance().getBitmap(path, true);

            if (result == null) {
                // bitmap is null here, so getBitmap looks in the image cache by the raw URL rather
                // than by the file path.
                result = BitmapHelper.prepare(path, getBitmap());

                if (result != null) {
                    // The prepared image is written as JPEG to the derived path.
                    BitmapSaver.saveJpeg(result, path);
                }
            }
        }
        return result;
    }


    public Bitmap getBitmap(){
        // A held bitmap wins; otherwise the cache lookup by URL may return null.
        if(bitmap!=null){
            return bitmap;
        }else{
            return  ImageCache.getInstance().getBitmap(getUrl(),true);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is fileName, localPath, url, then bitmap only when one is held; any reader
        // must follow it.
        dest.writeString(fileName);
        dest.writeString(localPath);
        dest.writeString(url);
        if (bitmap != null) {
            bitmap.writeToParcel(dest,0);
        }
    }
}
