package unnamed;

/**
 * Answer of a call whose result is also kept: the kept copy is shown first; a copy younger than
 * getCacheDuration() seconds counts as loaded, else the fresh result is handed over as refreshed.
 */
public abstract class CachedResponseCallback<T> extends ResponseCallback<T> {

    public abstract long getCacheDuration();

    public abstract void showCachedPositions(T cached);

    public abstract void handleLoaded(T result, boolean isFromCache);

    public abstract void handleRefreshed(T result);

    @Override
    public void onSuccess(T data) {
        handleRefreshed(data);
    }
}
