package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * Computes the CRC32 of a zip file's central directory. Never loads file into memory.
 */
final class ZipCrcReader {
  static long getZipCrc(File file) throws IOException {
    RandomAccessFile raf = new RandomAccessFile(file, "r");
    try {
      return computeCrc(raf, readEndRecord(raf));
    } finally {
      raf.close();
    }
  }

  static class ZipEndRecord {
    long centralDirOffset;
    long centralDirSize;
  }

  static ZipEndRecord readEndRecord(RandomAccessFile raf) throws IOException, ZipException {
    // Scan back, looking for the End Of Central Directory field. If the zip file doesn't
    // have an overall comment (unrelated to any per-entry comments), we'll hit the EOCD
    // on the first try.
    long scanOffset = raf.length() - ENDHDR;
    if (scanOffset < 0) {
      throw new ZipException("File too short to be a zip file: " + raf.length());
    }

    long stopOffset = scanOffset - 65536;
    if (stopOffset < 0) {
      stopOffset = 0;
    }

    while (true) {
      raf.seek(scanOffset);
      if (raf.readInt() == END_CENTRAL_DIRECTORY_SIGNATURE_REVERSED_BYTES) {
        break;
      }

      scanOffset--;
      if (scanOffset < stopOffset) {
        throw new ZipException("End Of Central Directory signature not found");
      }
    }
    // Read the End Of Central Directory. ENDHDR includes the signature bytes,
    // which we've already read.

    // Pull out the information we need.
    raf.skipBytes(2); // diskNumber
    raf.skipBytes(2); // diskWithCentralDir
    raf.skipBytes(2); // numEntries
    raf.skipBytes(2); // totalNumEntries
    ZipEndRecord endrec = new ZipEndRecord();
    endrec.centralDirSize = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
    endrec.centralDirOffset = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
    return endrec;
  }

  static long computeCrc(RandomAccessFile raf, ZipEndRecord endrec) throws IOException {
    CRC32 crc = new CRC32();
    long bytesRemaining = endrec.centralDirSize;

    raf.seek(endrec.centralDirOffset);
    byte[] buffer = new byte[BUFFER_SIZE];
    int read = raf.read(buffer, 0, (int) Math.min(BUFFER_SIZE, bytesRemaining));

    while (read != -1) {
      crc.update(buffer, 0, read);

      bytesRemaining -= read;
      if (bytesRemaining == 0) {
        break;
      }

      read = raf.read(buffer, 0, (int) Math.min(BUFFER_SIZE, bytesRemaining));
    }

    return crc.getValue();
  }

  private static final int BUFFER_SIZE = 16384;

  private static final int ENDHDR = 22;

  private static final int END_CENTRAL_DIRECTORY_SIGNATURE = 0x06054b50;
  private static final int END_CENTRAL_DIRECTORY_SIGNATURE_REVERSED_BYTES = Integer.reverseBytes(
      END_CENTRAL_DIRECTORY_SIGNATURE);
}
