/*
 * Supplies the host's lifecycle callbacks for the SDK. Start initializes SdkCore first, then
 * preloads bank entries and resumes the bank-bind loader. Post-start runs SdkCore's version and
 * cache checks. Logon starts SdkCore's asynchronous cache clearing and repeats the preload and
 * resume. Logout clears caches the same way and resets the loader.
 */
package unnamed;

import android.app.Application;

public class LifecycleProvider implements HostLifecycleProvider {

  @Override
  public HostLifecycle getHostLifecycleCallback() {
    return new HostLifecycle() {
      @Override
      public void onStart(final Application application, HostInfo info, ErrorCallback errorCallback) {
        SdkCore.init(application, info, errorCallback);
        // preload bank entries
        BankEntryRepository.preload();
        ProviderRegistry.getInstance().take(BankBindLoader.class).resume();
      }

      @Override
      public void onPostStart(Application application) {
        SdkCore.runPostStartTasks();
      }

      @Override
      public void onUserLogon() {
        SdkCore.onUserLogon();
        // preload bank entries
        BankEntryRepository.preload();
        ProviderRegistry.getInstance().take(BankBindLoader.class).resume();
      }

      @Override
      public void onUserLogout() {
        SdkCore.onUserLogout();
        ProviderRegistry.getInstance().take(BankBindLoader.class).reset();
      }
    };
  }
}
