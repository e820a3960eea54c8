package com.jalvotra.uiframe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;

/**
 * A page of a PopActivity/SlideActivity: when first shown it inflates getLayoutResId() and builds
 * itself in initUI(); it reloads its data in refresh() each time it is resumed. popTo pushes another page on the
 * activity's stack; performBack hands any result set by setResultCode to the page below, then pops.
 */
public abstract class BaseView extends FrameLayout {
    private static final String SUPER_STATE = "BaseView_super";

    private int requestCode;
    private int resultCode;
    private Intent resultData;
    private boolean hasResult;
    private boolean uiReady;
    /** Whether the slide menu may be dragged over this page. */
    protected boolean mIsSlidable = true;
    /** The slide menu's mode while this page is the content (SlideMenu.setMode). */
    protected int mMenuMode;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates the layout and runs initUI once, after the subclass and its setters are done. */
    private void ensureUI() {
        if (!uiReady) {
            uiReady = true;
            int layout = getLayoutResId();
            if (layout != 0) {
                LayoutInflater.from(getContext()).inflate(layout, this, true);
            }
            initUI();
        }
    }

    protected abstract int getLayoutResId();

    protected void initUI() {
    }

    protected abstract void refresh();

    /** Builds a page by class name, through its (Context) constructor; null when that fails. */
    public static BaseView baseViewFromClassName(String className, Context context) {
        try {
            Constructor<?> c = Class.forName(className).getConstructor(Context.class);
            return (BaseView) c.newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setResultCode(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
        this.hasResult = true;
    }

    public void setResultCode(int resultCode) {
        setResultCode(resultCode, null);
    }

    /** Back to the activity's default page: its content page on a SlideActivity, else closes this page. */
    public void goHome() {
        if (getContext() instanceof SlideActivity) {
            ((SlideActivity) getContext()).restoreDefaultContent();
        } else {
            performBack();
        }
    }

    /** Opens the menu at that position (0 left, 2 right), or slides back to this content when it shows. */
    public void toggleSlide(int position) {
        ((SlideActivity) getContext()).toggleSlide(position);
    }

    public void popTo(BaseView view) {
        ((PopActivity) getContext()).pushView(view);
    }

    public void popToForResult(BaseView view, int requestCode) {
        ((PopActivity) getContext()).pushViewForResult(view, requestCode);
    }

    public void performBack() {
        BaseActivity activity = (BaseActivity) getContext();
        if (hasResult) {
            activity.deliverResult(requestCode, resultCode, resultData);
        }
        activity.closeIfNotFinishing();
    }

    /** True while this page is attached and shown. */
    public boolean isShowInWindow() {
        return getWindowToken() != null && isShown();
    }

    public void setBackgroundResId(int resId) {
        setBackgroundResource(resId);
    }

    /** Hides the soft keyboard if this page's window shows it. */
    public void hideSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    protected boolean handleResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** True when this page takes the touches of its activity (see SlideActivity). */
    public boolean interceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /** A page is built, started and refreshed when it is put on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureUI();
        doStart();
        doResume();
    }

    public void onSetContent() {
    }

    /** An activity starts and resumes its pages before they are put on screen: they are built first. */
    public void doStart() {
        ensureUI();
        onStart();
    }

    public void doResume() {
        ensureUI();
        onResume();
        refresh();
    }

    public void doPause() {
        onPause();
    }

    public void doStop() {
        onStop();
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onSaveViewState(Bundle outState) {
    }

    protected void onRestoreViewState(Bundle savedInstanceState) {
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState());
        onSaveViewState(bundle);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(SUPER_STATE));
            onRestoreViewState(bundle);
        }
    }
}
