/*
 * Posts the finish events IntHolder(-1) and FlagHolder when a route finishes, and ignores errors.
 */
package unnamed;

public class WaxSilentCallback implements RouterCallback {

    @Override
    public void onDone(String result) {
        AppGlobals.getAppEventBus().post(new IntHolder(-1));
        AppGlobals.getAppEventBus().post(new FlagHolder());
    }

    @Override
    public void onError(NeutronError error) {

    }
}
