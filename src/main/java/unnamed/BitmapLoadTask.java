/*
 * Downloads a ServiceItem's icon off the main thread, shows it in the given ImageView and keeps a
 * copy under ServiceWindowManager.ATTACHMENT_DIR. The saved file is named after the last URL
 * segment, which is the same key ServiceItemView looks up in ImageCache before it starts this
 * task.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.net.URL;

/**
 * 用于加载网络图片
 */
public class BitmapLoadTask extends AsyncTask <Void, Void, Bitmap> {
    private ImageView imageView;
    private Bitmap.CompressFormat format;
    private ServiceItem item;

    public BitmapLoadTask(ImageView imageView, ServiceItem item, Bitmap.CompressFormat format) {
        this.imageView = imageView;
        this.format = format;
        this.item = item;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        if (item == null)
            return null;

        Bitmap bitmap = downloadBitmap(item.getIconUrl(), format);

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    protected void setBitmap(Bitmap bitmap) {
        // A null bitmap from a failed download leaves the view's current image in place.
        if (imageView == null || bitmap == null) return;

        imageView.setImageBitmap(bitmap);
    }

    /**
     * Any exception or OutOfMemoryError ends the attempt, and whatever bitmap was decoded by then,
     * possibly null, is returned.
     */
    private Bitmap downloadBitmap(String url, Bitmap.CompressFormat format) {
        Bitmap bitmap = null;
        try {
            try (java.io.InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(
                        in);
            }

            // The file name is the last path segment, so ".../icons/a.png" is saved as
            // ATTACHMENT_DIR + "/a.png".
            String[] pathArray = url.split("/");

            // The folder is created on first use; if it neither exists nor can be made, the bitmap
            // is still returned but not saved.
            if (new java.io.File(ServiceWindowManager.ATTACHMENT_DIR).isDirectory() || new java.io.File(ServiceWindowManager.ATTACHMENT_DIR).mkdirs()) {
                BitmapWriter.save(bitmap, ServiceWindowManager.ATTACHMENT_DIR + "/" +
                        pathArray[pathArray.length - 1], format);
            }

        } catch (Exception | OutOfMemoryError e) {
        }

        return bitmap;
    }
}
