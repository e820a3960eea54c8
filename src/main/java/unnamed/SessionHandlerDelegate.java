/*
 * Forwards each SessionHandler call to a host-supplied handler set through setDelegate, so SdkCore
 * can hand out one stable object before the host registers. With no handler, void calls do nothing
 * and queries return fixed fallbacks: not valid, not ready, and a timeout of 7200. Replacing the
 * handler takes effect on the next call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class SessionHandlerDelegate implements SessionHandler {

  private SessionHandler delegate;

  /**
   * Passing null returns every method to its fallback.
   */
  public void setDelegate(SessionHandler instance) {
    this.delegate = instance;
  }

  @Override
  public boolean isSessionValid() {
    // Falls back to false, so callers treat a missing host handler as having no valid session.
    if (delegate != null) {
      return delegate.isSessionValid();
    } else {
      return false;
    }
  }

  @Override
  public void startSession(Context context, String pageToGo) {
    // With no handler this does nothing, so the error dialog's forgot-password button then has no
    // effect.
    if (delegate != null) {
      delegate.startSession(context, pageToGo);
    }
  }

  @Override
  public int getSessionTimeout() {
    if (delegate != null) {
      return delegate.getSessionTimeout();
    } else {
      // Fallback of 60 × 60 × 2 = 7200, returned whenever no handler is set.
      return 60 * 60 * 2;
    }
  }

  @Override
  public void setLastActive(long lastActive) {
    if (delegate != null) {
      delegate.setLastActive(lastActive);
    }
  }

  @Override
  public void setToken(String token) {
    if (delegate != null) {
      delegate.setToken(token);
    }
  }

  @Override
  public void setLoginState(Activity activity, long user) {
    if (delegate != null) {
      delegate.setLoginState(activity, user);
    }
  }

  @Override
  public void setCheckInterval(long interval) {
    if (delegate != null) {
      delegate.setCheckInterval(interval);
    }
  }

  @Override
  public void openUrl(Activity activity, String url) {
    if (delegate != null) {
      delegate.openUrl(activity, url);
    }
  }

  @Override
  public void openWeb(Activity activity, String url) {
    if (delegate != null) {
      delegate.openWeb(activity, url);
    }
  }

  @Override
  public void openBankImport(Activity activity, long bankId) {
    if (delegate != null) {
      delegate.openBankImport(activity, bankId);
    }
  }

  @Override
  public void markSynced(long entryId) {
    if (delegate != null) {
      delegate.markSynced(entryId);
    }
  }

  @Override
  public void clearSession(String entryId) {
    if (delegate != null) {
      delegate.clearSession(entryId);
    }
  }

  @Override
  public void clearSessionById(long entryId) {
    if (delegate != null) {
      delegate.clearSessionById(entryId);
    }
  }

  @Override
  public void removeSession(long entryId) {
    if (delegate != null) {
      delegate.removeSession(entryId);
    }
  }

  @Override
  public boolean isCacheReady() {
    // Short-circuits, so a missing handler gives false without a call.
    return delegate != null && delegate.isCacheReady();
  }
}
