/*
 * Reads JPEG and PNG rows from the external MediaStore images table, newest first, and groups them
 * by bucket id into ImageBucket objects. Index 0 of the returned list is a synthetic bucket
 * holding every image. The other buckets follow in the order they are first met, so the bucket
 * with the newest image comes first. A null cursor or any exception gives null instead of a list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanrovan.lib.imagepicker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <P>
 * Scan your phone for media files.
 * </P>
 *
 */
public class ImageScanner {

    /**
     * Scan local device for media files.
     *
     * @param context Context
     * @return List contains all media buckets(directories).
     */
    public static List<ImageBucket> getImageBuckets(Context context) {
        List<ImageBucket> imageBuckets = new ArrayList<>();
        // The all-images bucket gets no bucket id here and takes its directory and name from
        // string resources.
        final ImageBucket allImages = new ImageBucket();
        allImages.setDirPath(context.getString(R.string.p_path_sdcard));
        allImages.setName(context.getString(R.string.p_all_pic));
        final HashMap<Integer, ImageBucket> parsedBuckets = new HashMap<>();
        imageBuckets.add(0, allImages);
        String[] projection = new String[] { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            String[] selectionArgs = new String[] { "image/jpeg", "image/png" };
            // The selection matches either MIME type; the descending DATE_TAKEN sort sets the
            // order of items, covers and buckets below.
            cursor = context.getContentResolver().query(uri, projection, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (null == cursor) {
                if (cursor != null) cursor.close();
                return null;
            }
            int indexData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int indexBucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int indexBucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

            while (cursor.moveToNext()) {
                int bucketId = cursor.getInt(indexBucketId);
                String path = cursor.getString(indexData);
                ImageItem imageItem = new ImageItem();
                imageItem.setBucketId(bucketId);
                imageItem.setPath(path);
                allImages.addItem(imageItem);
                // Cover paths are overwritten on every row, so each bucket's cover ends as the
                // last row read for it, which under the descending sort is its oldest image.
                allImages.setCoverPath(path);
                ImageBucket bucket = parsedBuckets.get(bucketId);
                if (null == bucket) {
                    bucket = new ImageBucket();
                    bucket.setBucketId(bucketId);
                    bucket.setName(cursor.getString(indexBucketName));
                    // setFirstItem runs once per bucket, when its first and therefore newest image
                    // is met.
                    bucket.setFirstItem(imageItem);

                    parsedBuckets.put(bucketId, bucket);
                    imageBuckets.add(bucket);
                    // The directory path comes from the first image's parent folder; a path
                    // without a parent leaves dirPath unset.
                    File parent = new File(imageItem.getPath()).getParentFile();
                    if (parent != null) {
                        bucket.setDirPath(parent.getPath());
                    }
                }
                bucket.addItem(imageItem);
                bucket.setCoverPath(path);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }

        // Any failure while querying or reading rows makes the method return null, like a null
        // cursor does.
        return imageBuckets;
    }
}
