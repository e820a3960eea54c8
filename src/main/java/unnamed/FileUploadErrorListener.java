package unnamed;

import com.lanrovan.lib.wacvolley.toolbox.WacError;

/**
 * Error listener of the user-service requests: session errors are handled as ApiErrorListener
 * does, every other error reaches onError.
 */
public abstract class FileUploadErrorListener extends ApiErrorListener {

    public abstract void onError(WacError error);

    @Override
    public void onBusinessError(WacError error) {
        onError(error);
    }
}
