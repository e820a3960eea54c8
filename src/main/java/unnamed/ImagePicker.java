/*
 * Produces a size-limited JPEG from either the newest screenshot or a gallery pick. It hands the
 * file's Base64 text and the reloaded bitmap to a PhotoCallback. Both flows ask for read-storage
 * permission through PermissionRequester and work on a fresh timestamped path under
 * DCIM/browser-photos. They then run BitmapSaver.saveJpegWithLimit and readFileAsBase64. The
 * shared mPhotoPath must be set by prepareOutputPath before use: the gallery flow sets it in
 * createPickIntent, the screenshot flow after looking up the image.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.PermissionChecker;
import android.util.Pair;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;

public class ImagePicker {
  /**
   * Output path of the current pick; each prepareOutputPath call replaces it, so overlapping picks
   * on one instance share it.
   */
  private String mPhotoPath;

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public void pickLatestScreenshot(final Activity activity, final int maxSizeKB, final PhotoCallback callback) {
    new PermissionRequester(activity)
        .request(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE})
        .subscribe(new rx.functions.Action1<Object>() {
          @Override
          public void call(Object o) {
            // The permission stream emits a Boolean that is true when the permission was granted.
            boolean readStoragePerm = (Boolean) o;
            if (readStoragePerm) {
              // The permission is checked again with PermissionChecker before reading media.
              if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Pair<Long, String> picInfo = findLatestImage(activity);
                prepareOutputPath();

                if (picInfo != null && !StringUtils5.isEmpty((CharSequence) picInfo.second)) {
                  Bitmap bitmap = ImageCache.getInstance().getBitmap(picInfo.second, true);
                  // The limit is maxSizeKB × 1024, for example 300 gives 307200 bytes; the save
                  // result is ignored, and an unreadable file leaves base64 as "".
                  BitmapSaver.saveJpegWithLimit(bitmap, mPhotoPath, maxSizeKB * 1024);
                  String base64 = "";
                  try {
                    base64 = readFileAsBase64(mPhotoPath);
                  } catch (Exception ignore) {
                  }
                  callback.onPhotoReady(base64, ImageCache.getInstance().getBitmap(mPhotoPath, true));
                } else {
                  // No screenshot row was found, so the caller gets onCancel instead of a photo.
                  callback.onCancel();
                }
              } else {
                // The toast asks the user to grant file-read permission and retry.
                Toast.makeText(activity, "您已禁用文件读取权限，请授予后重试", Toast.LENGTH_LONG).show();
              }
            } else {
              Toast.makeText(activity, "您已禁用文件读取权限，请授予后重试", Toast.LENGTH_LONG).show();
            }
          }
        });
  }


  public void pickImageFromGallery(final Activity activity, final int maxSizeKB, final PhotoCallback callback) {
    try {
      ActivityResultObservable.of(activity)
          .start(createPickIntent())
          .subscribe(new rx.Subscriber() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onNext(Object o) {
              final ActivityResult result = (ActivityResult) o;
              /* handle result of photo */
              new PermissionRequester(activity)
                  .request(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE})
                  .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                      boolean storagePerm = (Boolean) o;
                      if (storagePerm) {
                        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                          // The Uri stays null unless the pick returned RESULT_OK with data;
                          // copyUriToFile returns false for a null Uri, so a cancelled pick
                          // produces no callback.
                          Uri uri = (result.getResultCode() == Activity.RESULT_OK && (result.getData() != null)) ? result.getData().getData() : null;
                          File tmpFile = new File(mPhotoPath);
                          // A successful copy is also turned upright in place from its EXIF
                          // orientation before it is loaded here.
                          boolean copyOk = UriFileCopier.copyUriToFile(activity, uri, tmpFile);
                          if(copyOk) {
                            Bitmap bitmap = ImageCache.getInstance().getBitmap(mPhotoPath, true);
                            BitmapSaver.saveJpegWithLimit(bitmap, mPhotoPath, maxSizeKB * 1024);
                            String base64 = "";
                            try {
                              base64 = readFileAsBase64(mPhotoPath);
                            } catch (Exception ignore) {
                            }
                            callback.onPhotoReady(base64, ImageCache.getInstance().getBitmap(mPhotoPath, true));
                          }
                          // The output file is deleted after the callback in every case, so only
                          // the Base64 text and the cached bitmap outlive it.
                          tmpFile.delete();
                        } else {
                          Toast.makeText(activity, "您已禁用文件读取权限，请授予后重试", Toast.LENGTH_LONG).show();
                        }
                      } else {
                        Toast.makeText(activity, "您已禁用文件读取权限，请授予后重试", Toast.LENGTH_LONG).show();
                      }
                    }
                  });
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
              // The toast reports an error while accessing the image.
              Toast.makeText(activity, "访问图片出错", Toast.LENGTH_LONG).show();
            }
          });
    } catch (Exception e) {
      Toast.makeText(activity, "访问图片出错", Toast.LENGTH_LONG).show();
    }
  }

  public Intent createPickIntent() {
    // Sets a new mPhotoPath as a side effect, which the gallery flow's copy target relies on.
    prepareOutputPath();
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    return intent;
  }

  public void prepareOutputPath() {

    File photoDir = Environment.getExternalStoragePublicDirectory((Environment.DIRECTORY_DCIM));

    photoDir = new File(photoDir.getAbsolutePath() + File.separator + "browser-photos");
    if (!photoDir.exists()) {
      photoDir.mkdirs();
    }

    // The file name is the current time in milliseconds plus ".jpg".
    mPhotoPath = photoDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
  }


  /**
   * Reads the whole file into one buffer sized by its length with a single read call, then encodes
   * it with Base64Encoder2.
   */
  private String readFileAsBase64(String path) throws Exception {
    File file = new File(path);
    FileInputStream fileInputStream = new FileInputStream(file);
    byte[] buf = new byte[(int) file.length()];
    fileInputStream.read(buf);
    fileInputStream.close();
    return Base64Encoder2.encode(buf);
  }

  /**
   * Returns the DATE_MODIFIED and DATA path of the first row in the screenshot folder's bucket,
   * sorted newest first. It returns null when there are no rows or any exception occurs.
   */
  public Pair<Long, String> findLatestImage(Context context) {
    try {
      String BUCKET_DIR = getScreenshotDir();
      String BUCKET_ID = bucketIdOf(BUCKET_DIR);

      String[] cols = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED };

      // search images which matches selection
      String[] selectionArgs = { BUCKET_ID };
      Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols,
          MediaStore.Images.Media.BUCKET_ID + " = ?", selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
      Pair<Long, String> latestImageDateAndPath = null;
      if (cursor.moveToFirst()) {

        int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int dateModifyColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
        String dir = cursor.getString(pathColumn);
        long date = cursor.getLong(dateModifyColumn);
        latestImageDateAndPath = new Pair<Long, String>(date, dir);
      }
      if (!cursor.isClosed()) {
        cursor.close();
      }

      if (latestImageDateAndPath != null) {
        return latestImageDateAndPath;
      }

    } catch (Exception ignore) {
      ignore.printStackTrace();
    }

    return null;
  }

  private static String bucketIdOf(String directory) {

    // The bucket id is the decimal string of the lower-cased path's hashCode, which the query
    // compares against BUCKET_ID.
    int hash = directory.toLowerCase().hashCode();
    return String.valueOf(hash);
  }

  /**
   * Tries DCIM/Screenshots, Pictures/Screenshots and Screenshot in that order, taking the first
   * that exists and lists at least one entry. Otherwise it returns a fourth folder under external
   * storage without checking it.
   */
  public static String getScreenshotDir() {

    String path_dcim = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots";
    File file = new File(path_dcim);
    if (file.exists() && file.list().length != 0) {
      return path_dcim;
    } else {
      String path_pic = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots";
      File file_pic = new File(path_pic);
      if (file_pic.exists() && file_pic.list().length != 0) {
        return path_pic;
      } else {
        String path_screenshot = Environment.getExternalStorageDirectory().toString() + "/Screenshot";
        File file_screenshot = new File(path_screenshot);
        if (file_screenshot.exists() && file_screenshot.list().length != 0) {
          return path_screenshot;
        } else {
          String path_photo = Environment.getExternalStorageDirectory().toString() + "/截屏";
          return path_photo;

        }
      }

    }

  }

}
