/*
 * Fans Android activity lifecycle callbacks out to each registered ActivityMonitorListener, in
 * registration order, and hooks into the window of each started activity. On every start it
 * re-attaches a shared global-layout listener and a pre-draw listener to the root view's
 * ViewTreeObserver. Layout passes then call onAppVisible, and each pre-draw calls onUiBlocked with
 * the current time. While the resumed flag is set (from any creation until any pause), a start
 * also wraps the window callback so that touches go first through dispatchTouchToListeners, where
 * listeners may decide the dispatch result. startedCount and rootView hold the number of started
 * activities and the root view of the most recently started one.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * A single shared instance, so that it can be removed by identity before it is added again; it
     * calls onAppVisible on every listener each time the observed tree finishes a layout pass.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (listeners != null && !listeners.isEmpty()) {
                for (ActivityMonitorListener listener : listeners) {
                    listener.onAppVisible();
                }
            }
        }

    };

    public ActivityTracker(Context context) {
    }

    /**
     * Observer of the root view of the last started activity; it is set on start and dropped on
     * pause.
     */
    private ViewTreeObserver viewTreeObserver;
    /**
     * Created lazily by the first onActivityCreated; until then onActivityStarted adds no pre-draw
     * listener.
     */
    private PreDrawListener preDrawListener;
    /**
     * Raised on each start and lowered on each stop, so it counts activities between start and
     * stop; when it returns to zero, rootView is cleared.
     */
    public int startedCount;
    /**
     * Set by any onActivityCreated and cleared by any onActivityPaused; onActivityStarted wraps
     * the window callback only while it is set, so a plain restart after a pause does not wrap
     * again.
     */
    private boolean resumed;
    public View rootView;
    /**
     * Kept in insertion order and never deduplicated, so a listener added twice receives every
     * event twice.
     */
    private List<ActivityMonitorListener> listeners = new ArrayList<>();

    /**
     * A null listener is ignored rather than stored, so the loops below never meet null entries.
     */
    public void addListener(ActivityMonitorListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (preDrawListener == null) {
            preDrawListener = new PreDrawListener();
        }
        resumed = true;
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Overwritten on every start, so with two activities started it refers to the later one.
        rootView = activity.getWindow().getDecorView().getRootView();
        if (rootView != null) {
            viewTreeObserver = rootView.getViewTreeObserver();
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing before adding keeps the same observer from holding the listener
                    // twice when the activity is started again. removeGlobalOnLayoutListener is
                    // the pre-JELLY_BEAN name of the same call.
                    viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
                }
                viewTreeObserver.removeOnPreDrawListener(preDrawListener);
                if (!listeners.isEmpty()) {
                    // The layout listener is attached only if some listener exists at start time;
                    // a listener added later is reached only after the next start.
                    viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
                }
                // preDrawListener is still null when no activity has been created since the
                // tracker was registered.
                if (preDrawListener != null) {
                    viewTreeObserver.addOnPreDrawListener(preDrawListener);
                }
            }
        }
        if (resumed) {
            Window window = activity.getWindow();
            Window.Callback callback = window.getCallback();
            // The instanceof check stops wrappers from stacking on one window when the same
            // activity starts again.
            if (!(callback instanceof WindowCallbackWrapper)) {
                window.setCallback(new WindowCallbackWrapper(callback));
            }
        }

        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityPaused(activity);
            }
        }
        // Only the reference is dropped; the listeners stay attached to the tree until the next
        // start removes and re-adds them.
        viewTreeObserver = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            rootView = null;
        }
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityDestroyed(activity);
            }
        }
    }

    /**
     * Forwards every Window.Callback method unchanged to the original callback, except
     * dispatchTouchEvent, which goes through dispatchTouchToListeners.
     */
    class WindowCallbackWrapper implements Window.Callback {
        Window.Callback delegate;

        public WindowCallbackWrapper(Window.Callback delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return delegate.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return delegate.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Any Throwable from the listeners or from the original dispatch is swallowed, and the
            // touch is then reported as unhandled by returning false.
            try {
                return dispatchTouchToListeners(delegate, event);
            } catch (Throwable t) {
            }
            return false;
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return delegate.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return delegate.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return delegate.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            return delegate.onCreatePanelView(featureId);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return delegate.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View v, Menu menu) {
            return delegate.onPreparePanel(featureId, v, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return delegate.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return delegate.onMenuItemSelected(featureId, item);
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            delegate.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onContentChanged() {
            delegate.onContentChanged();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            delegate.onWindowFocusChanged(hasFocus);
        }

        @Override
        public void onAttachedToWindow() {
            delegate.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            delegate.onDetachedFromWindow();
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            delegate.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return delegate.onSearchRequested();
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return delegate.onWindowStartingActionMode(callback);
        }

        @TargetApi(23)
        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return delegate.onWindowStartingActionMode(callback, type);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            delegate.onActionModeStarted(mode);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            delegate.onActionModeFinished(mode);
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return delegate.onSearchRequested(searchEvent);
        }
    }

    /**
     * Each listener gets the original callback and the event, and may answer with a string. A
     * non-empty answer is read with Boolean.valueOf, so "true" in any case gives true and any
     * other text gives false. The last non-empty answer wins and stops the original dispatch.
     * Example: answers "", "TRUE", "no" give false, and innerCallback is never called. If every
     * answer is null or empty, the original callback's result is returned.
     */
    protected boolean dispatchTouchToListeners(Window.Callback innerCallback, MotionEvent event) {
        boolean handle = false;
        boolean result = false;
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                String dispatchResult = listeners.get(i).describeTouch(innerCallback, event);
                if (!TextUtils.isEmpty(dispatchResult)) {
                    result = Boolean.valueOf(dispatchResult);
                    handle = true;
                }
            }
        }
        if (!handle) {
            result = innerCallback.dispatchTouchEvent(event);
        }
        return result;
    }

    /**
     * Passes the wall-clock time in milliseconds to onUiBlocked before each draw of the observed
     * tree; returning true lets the draw go ahead.
     */
    class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        @Override
        public boolean onPreDraw() {
            long now = System.currentTimeMillis();
            if (!listeners.isEmpty()) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onUiBlocked(now);
                }
            }
            return true;
        }
    }
}
