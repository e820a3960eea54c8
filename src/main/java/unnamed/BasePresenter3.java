/*
 * Gives one Activity lifecycle hooks that the activity is expected to call, plus handlers for
 * app-wide events. onCreate registers the presenter on the application's event bus and onDestroy
 * unregisters it, after cancelling both request clients' calls keyed by the activity's simple
 * class name. While registered, the onEventMainThread handlers can finish the activity or open a
 * transparent activity that carries a message. Subclasses that override onCreate or onDestroy must
 * call super to keep this registration and cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrovan.creditcardmgr.app.ApplicationLike;
import com.lanrovan.creditcardmgr.app.activity.TransparentActivity;

public class BasePresenter3 {

  protected Activity activity;

  public BasePresenter3(Activity activity) {
    // Every other method dereferences this activity, so it must be present from construction on.
    this.activity = CommonUtils.requireNonNull(activity);
  }

  public void onStart() {
  }

  public void onResume() {

  }

  public void onCreate(Bundle savedInstanceState) {
    // The check makes a repeated onCreate harmless instead of registering the same subscriber
    // twice.
    if (!getApplication().getAppEventBus().isRegistered(this)) {
      getApplication().getAppEventBus().register(this);
    }
  }

  public void postStatusTwo() {
    getApplication().getAppEventBus().post(new AppEvent(this.activity, 2));
  }

  public void postStatusFive() {
    getApplication().getAppEventBus().post(new AppEvent(this.activity, 5));
  }

  public void onDestroy() {
    // The simple class name is the cancellation key, e.g. "MainActivity" for that activity class.
    CreditCardApi.getInstance(activity).cancelRequests(activity.getClass().getSimpleName());
    RequestManager2.getInstance(activity).cancelRequests(activity.getClass().getSimpleName());
    if (getApplication().getAppEventBus().isRegistered(this)) {
      getApplication().getAppEventBus().unregister(this);
    }
  }

  public void onPause() {
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(WeakActivityHolder holder) {
    // Each registered presenter finishes its activity unless it is the one the holder refers to;
    // the isFinishing check avoids finishing an activity twice.
    if (holder != null && holder.isDifferentActivity(activity) && !activity.isFinishing()) {
      activity.finish();
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(TextHolder2 toastHolder) {
    Intent intent = AppUtils.createIntent(activity, TransparentActivity.class);
    // The text travels under LoginPresenter2.ERROR_MSG_KEY, which the launched activity reads.
    intent.putExtra(LoginPresenter2.ERROR_MSG_KEY, toastHolder.text);
    activity.startActivity(intent);
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ActivityCloseEvent holder) {
    // Every activity whose presenter is registered and not already finishing is closed.
    if (holder != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  public ApplicationLike getApplication() {
    return ApplicationLike.getInstance();
  }

  public Context getContext() {
    return activity;
  }
}
