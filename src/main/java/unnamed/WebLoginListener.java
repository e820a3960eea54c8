package unnamed;

/**
 * Told what a web login page does: its form was sent, it showed an error, it could not be loaded,
 * or it reached the signed-in page and the data is being synced.
 */
public interface WebLoginListener {
    void onSubmit(LoginForm form);

    void onError(String error);

    void onLoadFailed();

    void onSyncing();
}
