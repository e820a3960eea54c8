/*
 * Gzips a string's bytes in the default charset, in memory. Null or empty input returns null; on
 * IOException the stack trace is printed and the bytes written so far are returned.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
	public static byte[] gzip(String primStr) {

		if (primStr == null || primStr.length() <= 0) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream gzip;
		try {
			gzip = new GZIPOutputStream(baos);
			gzip.write(primStr.getBytes());
			gzip.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
}
