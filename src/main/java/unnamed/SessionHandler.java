package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Session callbacks supplied by the host. SdkCore wraps the host instance in
 * SessionHandlerDelegate, so callers never hold null.
 */
public interface SessionHandler {

  public boolean isSessionValid();

  public void startSession(Context context, String pageToGo);

  public int getSessionTimeout();

  public void setLastActive(long lastActive);

  public void setToken(String token);

  public void setLoginState(Activity activity, long user);

  public void setCheckInterval(long interval);

  /**
   * Pages of the host that the online-bank screens open.
   */
  public void openUrl(Activity activity, String url);

  public void openWeb(Activity activity, String url);

  public void openBankImport(Activity activity, long bankId);

  /**
   * The bills of this entry have been brought in.
   */
  public void markSynced(long entryId);

  /**
   * The host's login session of one online-bank entry: dropped after a login succeeds, cleared
   * when the entry is logged in again or reset, removed with the entry's key.
   */
  public void clearSession(String entryId);

  public void clearSessionById(long entryId);

  public void removeSession(long entryId);

  public boolean isCacheReady();
}
