/*
 * Receives the end result of a route: a code string on success or a NeutronError on failure.
 */
package unnamed;

/**
 * 路由结果回调
 */
public interface RouterCallback {

    void onDone(String code);

    void onError(NeutronError error);

}
