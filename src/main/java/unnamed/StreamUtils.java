package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    /**
     * Reads to end of stream in 2048-byte chunks. It leaves the stream open; closing it is up to
     * the caller.
     */
    static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];

        while (true) {
            int cnt = inputStream.read(buffer);
            // read returns -1 only at end of stream. A shorter read just loops again.
            if (cnt == -1) {
                break;
            }
            outputStream.write(buffer, 0, cnt);
        }
        return outputStream.toByteArray();
    }
}
