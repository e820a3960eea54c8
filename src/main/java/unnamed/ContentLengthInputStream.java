/*
 * Wraps a stream so that reaching end of data before the declared content length throws an
 * IOException instead of ending quietly. Every read reports its count to trackBytesRead, which
 * keeps a running total and compares it with the expected length when the stream ends.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentLengthInputStream extends FilterInputStream {
	private final long contentLength;
	private int readSoFar;

	public static InputStream wrap(InputStream other, long contentLength) {
		return new ContentLengthInputStream(other, contentLength);
	}

	ContentLengthInputStream(InputStream in, long contentLength) {
		super(in);
		this.contentLength = contentLength;
	}

	@Override
	public synchronized int available() throws IOException {
		// Returns the larger of the bytes still expected and the bytes the wrapped stream says are
		// ready now.
		return (int) Math.max(contentLength - readSoFar, in.available());
	}

	@Override
	public synchronized int read() throws IOException {
		int value = super.read();
		// A single-byte read counts as 1 byte; end of stream is passed on as -1.
		trackBytesRead(value >= 0 ? 1 : -1);
		return value;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	@Override
	public synchronized int read(byte[] buffer, int offset, int byteCount) throws IOException {
		return trackBytesRead(super.read(buffer, offset, byteCount));
	}

	// Fails when the stream ends before the announced content length was read.
	private int trackBytesRead(int current) throws IOException {
		if (current >= 0) {
			readSoFar += current;
		} else if (contentLength - readSoFar > 0) {
			throw new IOException("Failed to read all expected data" + ", expected: " + contentLength + ", but read: "
					+ readSoFar);
		}
		return current;
	}
}
