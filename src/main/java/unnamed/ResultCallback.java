/*
 * Receives either the loaded data or a RouterUpdateEvent describing the failure.
 */
package unnamed;

public interface ResultCallback<T> {

    /**
     * 加载成功回调
     */
    void onSuccess(T data);

    /**
     * 加载失败回调
     */
    void onError(RouterUpdateEvent event);
}
