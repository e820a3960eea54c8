package unnamed;

/**
 * Told when a patch step (the download of the patch file) has succeeded.
 */
public interface PatchCallback<T> {
    void onSuccess(T result);
}
