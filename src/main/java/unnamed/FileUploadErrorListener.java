package unnamed;

import com.lanrovan.lib.wacvolley.toolbox.WacError;

/**
 * Error listener of the user-service requests: session errors are handled as ApiErrorListener
 * does, every other error reaches onError.
 */
public abstract class FileUploadErrorListener extends ApiErrorListener {

    /**
     * Callers override this or onError, under either name.
     */
    public void handleError(WacError error) {
        onError(error);
    }

    public void onError(WacError error) {
    }

    @Override
    public void onBusinessError(WacError error) {
        handleError(error);
    }
}
