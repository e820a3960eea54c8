/*
 * Copies a content Uri into a file in 1 KB chunks through ContentResolver, then rewrites that file
 * upright with BitmapSaver.fixImageOrientation. It returns false for a null Uri, a null or unnamed
 * target, or any exception during the copy. Otherwise it returns true, whatever the orientation
 * step does.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UriFileCopier {
  public static boolean copyUriToFile(Context context, Uri uri, File targetFile) {
    if(uri == null){
      return false;
    }
    if(null == targetFile || targetFile.getName().length() <= 0){
      return false;
    }
    ContentResolver resolver = context.getContentResolver();
    InputStream inStream = null;
    FileOutputStream out = null;
    String destPath = null;
    try {
      inStream = resolver.openInputStream(uri);
      DataInputStream in = new DataInputStream(inStream);

      out = new FileOutputStream(targetFile);
      byte[] buffer = new byte[1024];
      int count = 0;
      // Reading repeats until read returns -1; empty reads write nothing.
      while(count != -1)
      {
        count = in.read(buffer, 0, 1024);
        if(count>0)
        {
          out.write(buffer,0,count);
        }
      }
      out.flush();

      // destPath is set only after the full copy and flush, so the orientation step runs only on a
      // complete file.
      destPath = targetFile.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {

      if (inStream != null) {
        try {
          inStream.close();
        } catch (IOException e) {
        }
      }

      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
        }
      }

    }
    // rotate the copied image upright according to its EXIF orientation
    if (destPath != null) {
      BitmapSaver.fixImageOrientation(destPath);
    }
    return true;
  }
}
