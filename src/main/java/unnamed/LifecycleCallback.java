/*
 * Lets an event listener report that its phase finished or failed, so the manager can emit or
 * fail.
 */
package unnamed;

public interface LifecycleCallback {

    void onCompleted();

    void onError(NeutronError error);

}
