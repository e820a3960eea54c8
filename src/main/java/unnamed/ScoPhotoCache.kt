/*
 * Handles the single cached photo file: it finds a photo directory, builds the file path inside
 * it, and writes a bitmap there as JPEG.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Environment

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ScoPhotoCache {

    companion object {

        val fileName = "cachepic.jpg"

        /**
         * Any existing file is deleted first, so each save replaces the earlier picture; write
         * errors are only printed.
         */
        fun saveBitmap(bitmap: Bitmap, file: File) {
            //if file exist，we delete it
            if (file.exists()) {
                file.delete()
            }
            try {
                val out = FileOutputStream(file)

                // Quality 90 on the 0 to 100 JPEG scale; flush and close run only after compress
                // has returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
                out.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        /**
         * The directory tree is created when it is missing, and the result of mkdirs is not
         * checked.
         */
        fun createFile(path: String, name: String): File {
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            // The leading slash does not lead to the filesystem root: for a path such as
            // /x/photos, this resolves to /x/photos/cachepic.jpg.
            return File(path, "/$name")
        }

        fun getCacheFile(): File {
            return ScoPhotoCache.createFile(getPhotoDirectory(), fileName)
        }

        fun getPhotoDirectory(): String {
            // When getExternalFilesDir returns null, for example because external storage is
            // unavailable, the root of shared external storage is used instead.
            var pic: File? = HostSdkManager.getInstance().context.getExternalFilesDir("photos")
            if (pic == null) {
                pic = Environment.getExternalStorageDirectory()
            }
            return pic!!.absolutePath
        }
    }
}
