/*
 * Registers the SDK's services with AppServices: a ContextProvider backed by HostSdkManager, the
 * app info provider, the byte-array request executor and an empty plugin. The class lock and the
 * flag make repeated or concurrent init calls return without registering anything twice.
 */
package unnamed;

import android.content.Context;

public class SdkInitializer2 {

    private static boolean initialized = false;

    public static void init(){
        synchronized (SdkInitializer2.class){
            if(initialized){
                return;
            }
            AppServices.getInstance().register(new ContextProvider() {
                @Override
                public Context getContext() {
                    return HostSdkManager.getInstance().getContext();
                }

                @Override
                public boolean isDebugMode() {
                    return HostSdkManager.getInstance().getHostInfo().isDebug();
                }
            });
            AppServices.getInstance().register(new AppInfoProvider());
            AppServices.getInstance().register(new ByteArrayRequestExecutor());
            AppServices.getInstance().register(new NoopPlugin());
            initialized = true;
        }
    }

}
