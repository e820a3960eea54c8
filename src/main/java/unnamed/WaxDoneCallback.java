/*
 * Posts IntHolder(-1) and FlagHolder on the app event bus when a route finishes, and IntHolder(0)
 * on error.
 */
package unnamed;

public class WaxDoneCallback implements RouterCallback {
    @Override
    public void onDone(String result) {
        AppGlobals.getAppEventBus().post(new IntHolder(-1));
        AppGlobals.getAppEventBus().post(new FlagHolder());
    }

    @Override
    public void onError(NeutronError error) {
        AppGlobals.getAppEventBus().post(new IntHolder(0));
    }
}
