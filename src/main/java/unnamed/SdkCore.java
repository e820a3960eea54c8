/*
 * Static hub of the SDK. init stores the application context, host info and error callback and
 * registers URL routes; the other static methods then serve shared objects, lazily opened
 * preference files, cache clearing and a bank-parse launch. The context must be set by init before
 * the preference getters or cache clearing run. Caches are cleared on a version change after
 * start. They are also cleared asynchronously on logon, on logout, and at post-start while the
 * old-cache flag is unset. The direct-parse flag is shared static state set by the bind route and
 * by startBankParse.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanrovan.lib.link.vo.TDAssetAccMgrData;
import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.lib.link.vo.TDChooseBindData;
import com.lanrovan.lib.link.vo.TDChooseBindData1;
import com.lanrovan.sdk.ebanklogin.BAAShowSuccessImp;
import com.lanrovan.sdk.ebanklogin.app.activity.BAAAccountsMgrActivity;
import com.lanrovan.sdk.ebanklogin.app.activity.BankParseActivity;
import com.lanrovan.sdk.ebanklogin.app.activity.NbkLoginActivity;
import com.lanrovan.sdk.ebanklogin.app.activity.NbkLoginTrackActivity;
import com.lanrovan.sdk.ebanklogin.app.activity.SelectBindAccountActivity;
import com.lanrovan.sdk.ebanklogin.app.activity.SelectBindAccountActivityNew;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class SdkCore {

  /**
   * Application context stored by init; null until init runs.
   */
  private static Context context;
  private static HostInfo config;
  private static ErrorCallback hostCallback;
  private static SdkStorage storage;
  private static boolean loggedIn;
  private static final StockApi bankCache = new StockApi();
  private static final CreditApiClient2 networkRepo = new CreditApiClient2();
  /**
   * This object always exists, so callers of getSessionHandler need no null check. Its calls fall
   * back to defaults until a real handler is set.
   */
  private static SessionHandlerDelegate sessionHandler = new SessionHandlerDelegate();
  private static boolean directParse = true;
  /**
   * Weak references let the preference objects be collected; the getters then reopen them.
   */
  private static WeakReference<SharedPreferences> userPrefsRef;
  private static WeakReference<SharedPreferences> appPrefsRef;
  public static BAAShowSuccessImp showSuccessImp;

  public static void setShowSuccessImp(BAAShowSuccessImp successImp) {
    showSuccessImp = successImp;
  }

  public static boolean isLoggedIn() {
    return loggedIn;
  }

  public static void setSessionHandler(SessionHandler instance) {
    sessionHandler.setDelegate(instance);
  }

  public static SessionHandler getSessionHandler() {
    return sessionHandler;
  }

  public static Context getContext() {
    return context;
  }

  public static HostInfo getConfig() {
    return config;
  }

  @Deprecated
  public static BacRemoteClient getDeprecatedConfig() {
    return BindModule.getRemoteClient();
  }

  public static StockApi getBankCache() {
    return bankCache;
  }

  public static CreditApiClient2 getNetworkRepo() {
    return networkRepo;
  }

  public static SdkStorage getStorage() {
    return storage;
  }

  /**
   * Returns the cached preferences while the weak reference still holds them. Otherwise it reopens
   * the private file "sdk.baa.user" and caches the new object. It is synchronized because cache
   * clearing calls it from an io thread.
   */
  public static synchronized SharedPreferences getUserPrefs() {
    SharedPreferences prefs = userPrefsRef != null ? userPrefsRef.get() : null;
    if (prefs == null) {
      prefs = context.getSharedPreferences("sdk.baa.user", Context.MODE_PRIVATE);
      userPrefsRef = new WeakReference<>(prefs);
    }
    return prefs;
  }

  /**
   * Same pattern as getUserPrefs, for the app-wide file that holds the recorded app version and
   * the old-cache flag.
   */
  public static synchronized SharedPreferences getAppPrefs() {
    SharedPreferences prefs = appPrefsRef != null ? appPrefsRef.get() : null;
    if (prefs == null) {
      prefs = context.getSharedPreferences("sdk.baa.app", Context.MODE_PRIVATE);
      appPrefsRef = new WeakReference<>(prefs);
    }
    return prefs;
  }

  /**
   * Package-private entry point called from the host lifecycle start. The routes are registered
   * again every time init runs.
   */
  static void init(Application application, HostInfo config, ErrorCallback errorCallback) {
    SdkCore.context = application;
    SdkCore.config = config;
    SdkCore.hostCallback = errorCallback;
    registerRoutes();
  }

  /**
   * Registers each processor under a name and a second key: "lanrovan" for screen routes and "get"
   * for icon lookups. Screen routes put a typed payload into an intent under the extra
   * "_eKLinkData_", and most return a DefaultResult when the payload has the wrong type.
   */
  static void registerRoutes() {
    UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
      @Override
      public RouteResult process(Context context, String uri, Object data) {
        if ((data != null) && (data instanceof TDAssetAccMgrData)) {
          Intent intent = new Intent(context, (Class<?>) BAAAccountsMgrActivity.class);
          intent.putExtra("_eKLinkData_", (TDAssetAccMgrData) data);
          return new IntentResult(intent);
        } else {
          return new DefaultResult();
        }
      }
    }, "assetAccountManage", "lanrovan");
    UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
      @Override
      public RouteResult process(Context context, String uri, Object data) {
        if ((data != null) && (data instanceof TDChooseBindData)) {
          Intent intent = new Intent(context, (Class<?>) SelectBindAccountActivity.class);
          intent.putExtra("_eKLinkData_", (TDChooseBindData) data);
          return new IntentResult(intent);
        } else {
          return new DefaultResult();
        }
      }
    }, "choose_bind", "lanrovan");
    UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
      @Override
      public RouteResult process(Context context, String uri, Object data) {
        // Binding through this route turns direct parsing on before the login screen opens.
        if ((data != null) && (data instanceof TDBindNbkBankData)) {
          SdkCore.setDirectParse(true);
          Intent intent = new Intent(context, (Class<?>) NbkLoginActivity.class);
          intent.putExtra("_eKLinkData_", (TDBindNbkBankData) data);
          return new IntentResult(intent);
        } else {
          return new DefaultResult();
        }
      }
    }, "bind_nbkbank", "lanrovan");
    UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
      @Override
      public RouteResult process(Context context, String uri, Object data) {
        // This route ignores the payload and opens the login-track screen.
        Intent intent = new Intent(context, NbkLoginTrackActivity.class);
        return new IntentResult(intent);
      }
    }, "LoginTrack", "lanrovan");
    UrlRouter3.registerSchemeProcessor(new RouteProcessor() {

      @Override
      public RouteResult process(Context context, String uri, Object data) {
        if ((data != null) && (data instanceof String)) {
          // Wraps the resolved icon resource and 1 in an IntPairResult. A payload that is not a
          // String gets a DefaultResult.
          return new IntPairResult(IconResolver.getBrokerIconRes((String) data), 1);
        } else {
          return new DefaultResult();
        }
      }
    }, "broker_icon", "get");
    UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
      @Override
      public RouteResult process(Context context, String uri, Object data) {
        if ((data != null) && (data instanceof Long)) {
          return new IntPairResult(IconResolver.getBankIconRes(((Long) data).longValue()), 1);
        } else {
          return new DefaultResult();
        }
      }
    }, "bank_icon", "get");
    UrlRouter3.registerSchemeProcessor(new RouteProcessor() {

      @Override
      public RouteResult process(final Context context, final String uri, final Object data) {
        // Casts the context to Activity, so this route needs an activity context. The IntentResult
        // carries no intent because the dialog is shown directly.
        new ProblemDialog(context, (Activity) context, false).show();
        return new IntentResult(null);
      }
    }, "showProblemPage", "lanrovan");

    UrlRouter3.registerSchemeProcessor(new RouteProcessor() {

      @Override
      public RouteResult process(final Context context, final String uri, final Object data) {
        new StockAgreementDialog(context).show();
        return new IntentResult(null);
      }
    }, "showAgreement", "lanrovan");

    UrlRouter3.registerSchemeProcessor(new RouteProcessor() {

      @Override
      public RouteResult process(Context context, String uri, Object payload) {
        if ((payload != null) && (payload instanceof TDChooseBindData1)) {
          Intent intent = new Intent();
          intent.setClass(context, SelectBindAccountActivityNew.class);
          TDChooseBindData1 data = ((TDChooseBindData1) payload);
          intent.putExtra("type", data.type);
          intent.putExtra("additional_request_key", data.additionalRequestKey);
          return new IntentResult(intent);
        }
        // Unlike the other routes, a payload of the wrong type here yields null instead of a
        // DefaultResult.
        return null;
      }
    }, "choose_custom", "lanrovan");
  }

  /**
   * The version check runs before the flag check. After an upgrade, caches may be cleared
   * synchronously and then again asynchronously if the flag is still unset.
   */
  static void runPostStartTasks() {
    checkAppVersion();
    clearCacheIfNeeded();
  }

  static void onUserLogon() {
    clearOldCacheAsync();
  }

  static void onUserLogout() {
    clearOldCacheAsync();
  }

  /**
   * Clears old cache data on the io scheduler and retries once after two seconds
   * when clearing fails.
   */
  static void clearOldCacheAsync() {
    Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        emitClearResult(subscriber);
      }

      private void emitClearResult(Subscriber<? super Boolean> subscriber) {
        // clearCaches reports true only when both cache checks passed and the flag was written.
        subscriber.onNext((SdkCore.clearCaches()));
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        // An exception thrown by clearCaches lands here and triggers one retry after two seconds.
        // The retry's return value is ignored, so there is at most one retry per call.
        Observable.timer(2L, TimeUnit.SECONDS)
            .subscribe(new BaseSubscriber<Long>() {
              @Override
              public void onNext(Long aLong) {
                retryClear(aLong);
              }

              private void retryClear(Long aLong) {
                super.onNext(aLong);
                SdkCore.clearCaches();
              }
            });
      }

      @Override
      public void onNext(Boolean result) {
        handleClearResult(result);
      }

      private void handleClearResult(Boolean result) {
        // A false result, meaning the two cache checks did not both pass, schedules the same
        // single delayed retry.
        if (!result) {
          Observable.timer(2L, TimeUnit.SECONDS)
              .subscribe(new BaseSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                  retryClear(aLong);
                }

                private void retryClear(Long aLong) {
                  super.onNext(aLong);
                  SdkCore.clearCaches();
                }
              });
        }
      }
    });
  }

  private static void clearCacheIfNeeded() {
    // clear old cache
    boolean deleted = getAppPrefs().getBoolean("deleteOldCache", false);
    // The flag is set only by a clearCaches call in which both checks passed. Until that happens,
    // every post-start tries again.
    if (!deleted) {
      clearOldCacheAsync();
    }
  }

  /**
   * Compares the host's version code with the one recorded in app preferences, or 0 when none was
   * stored. For example, a recorded 0 and a current 12 clears caches once and records 12, so the
   * next start at 12 skips this block.
   */
  private static void checkAppVersion() {
    int version = HostSdkManager.getInstance().getVersionCode();
    int recordedVersion = getAppPrefs().getInt("AppVersion", 0);
    if (version != recordedVersion) {
      try {
        clearCaches();
      } catch (Throwable e) {
        // ignored, the new version is recorded anyway
      } finally {
        // Recording the version in finally means a failed clear is not retried for the same
        // version.
        getAppPrefs().edit().putInt("AppVersion", version).apply();
      }
    }
  }

  /**
   * User preferences are wiped and the old-cache flag is set only when both checks pass. The file
   * cache is cleared on every call that gets this far.
   */
  private static boolean clearCaches() {
    boolean clearUser = BaasFileCache.isCacheValid();
    boolean clearApp = BaasCache.hasStoredData();
    boolean canDelete = clearUser && clearApp;
    if (canDelete) {
      getUserPrefs().edit().clear().apply();
      getAppPrefs().edit().putBoolean("deleteOldCache", true).apply();
    }
    FileCache.getCache(SdkCore.getContext()).clear();
    return canDelete;
  }

  /**
   * Returns silently when account or bank is empty, without calling the callback. Otherwise it
   * registers callback adapters in the shared holder and opens the parse screen, with direct
   * parsing flagged both in the static field and in the intent extra.
   */
  public static void startBankParse(final Activity activity, String account, String bank, final RouterCallback callback) {
    if (StringUtils3.isEmpty((CharSequence) account) || StringUtils3.isEmpty((CharSequence) bank))
      return;
    SdkCore.setDirectParse(true);
    ExecutorCallbackHolder.getInstance().setListener(new ExecutorCallbackHolder.ExecutorCallback() {
      @Override
      public void onStart() {
        // Start maps to onDone with an empty string, an executor error maps to onDone with its
        // type, and finish maps to onError carrying the PARSE_FAILED code. A null callback makes
        // all three do nothing.
        if (callback != null) {
          callback.onDone("");
        }
      }

      @Override
      public void onError(String type) {
        if (callback != null) {
          callback.onDone(type);
        }
      }

      @Override
      public void onFinish() {
        if (callback != null) {
          callback.onError(new NeutronError(ParseErrors.ParseErrorCode.PARSE_FAILED.getCode(), ""));
        }
      }
    });
    Intent intent = new Intent();
    intent.setClass(activity, BankParseActivity.class);
    intent.putExtra("key_account", account);
    intent.putExtra("key_bank", bank);
    intent.putExtra("IS_DIRECT_PARSE", true);
    activity.startActivity(intent);
  }

  public static boolean isDirectParse() {
    return directParse;
  }

  public static void setDirectParse(boolean directParse) {
    SdkCore.directParse = directParse;
  }

}
