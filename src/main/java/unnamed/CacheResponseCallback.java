package unnamed;

/** Answer of a call that first hands over its kept result (onCache), then the fresh one (onSuccess). */
public abstract class CacheResponseCallback extends ResponseCallback<Object> {

    public abstract void onCache(Object data);
}
