package unnamed;

/**
 * A download that cannot go on: the destination is a directory, the file is not on the server or
 * there is no room for it.
 */
public class DownloadException extends RuntimeException {
    public DownloadException(String message) {
        super(message);
    }
}
