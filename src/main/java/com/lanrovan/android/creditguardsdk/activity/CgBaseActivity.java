/*
 * Base screen for the SDK's activities. Unless a subclass opts out through useBaseLayout,
 * setContentView wraps the subclass layout in a shared title bar, and findViewById then searches
 * only the inner container. It also tracks resumed and destroyed state, queues runnables until the
 * next onResume, owns one loading dialog, and routes title-bar and tab clicks to the overridable
 * onTabClick. Subclasses shape the bar by overriding the getters for colours, background, bar line
 * and left/right text, which are read once when the bar is built.
 */
package com.lanrovan.android.creditguardsdk.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.VolleyError;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import unnamed.CreditGuardSdk;
import unnamed.LoadingDialog;

public class CgBaseActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Runnables waiting for the activity to resume. The list is created lazily, drained in
     * onResume and dropped in onDestroy.
     */
    private List<Runnable> pendingRunnables = null;
    private boolean resumed = false;
    private boolean destroyed = false;

    private TextView titleView;
    private TextView rightView;
    private RadioGroup tabGroup;
    private RadioButton leftTab;
    private RadioButton rightTab;
    private ViewGroup container;

    private int leftTabType ;
    private int rightTabType ;
    /**
     * Set by every checked change in the tab group and cleared when a tab click consumes it. A tap
     * that leaves the checked tab unchanged therefore reaches onTabClick only if a change is still
     * pending.
     */
    private boolean tabPending = false;
    /**
     * Created by the first showLoading and set back to null by dismissLoading, so each show after
     * a dismiss builds a new dialog.
     */
    private LoadingDialog loadingDialog;

    // =============================================================================================
    // activity life cycle
    // =============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
            // Hides the system bar so only the layout's own title bar shows; getActionBar needs
            // HONEYCOMB, hence the guard.
            getActionBar().hide(); // hide system action bar
        }

        destroyed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before draining, so a runnable that posts another one runs it at once instead of
        // adding to the list being iterated.
        resumed = true;

        if (pendingRunnables != null) {
            for (Runnable runnable : pendingRunnables) {
                runnable.run();
            }

            // The list is kept for reuse; each queued runnable runs only once.
            pendingRunnables.clear();
        }
    }

    public void postWhenResumed(Runnable runnable) {
        // Runs the runnable now if resumed, otherwise queues it for the next onResume; null is
        // ignored. Queued runnables run in posting order and are discarded if the activity is
        // destroyed first.
        if (runnable != null) {
            if (resumed) {
                runnable.run();
                return;
            }
            if (pendingRunnables == null) {
                pendingRunnables = new ArrayList<Runnable>();
            }

            pendingRunnables.add(runnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until the next onResume, postWhenResumed queues instead of running.
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;

        // Closes a dialog still showing when the activity goes away, and nulling the queue drops
        // runnables that never ran.
        dismissLoading();
        pendingRunnables = null;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    // =============================================================================================
    // common activity ui
    // =============================================================================================
    protected boolean useBaseLayout() {
        // Subclasses return false to use their own full layout; then no title bar or container is
        // built and findViewById searches the whole window.
        return true;
    }

    protected void showDefaultLoading() {
        // An empty message leaves the dialog's text untouched, because showLoading only sets
        // non-empty messages.
        showLoading("");
    }

    protected void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // If the dialog is already showing nothing changes, so the new message is ignored.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();

            if (!TextUtils.isEmpty(msg))
                loadingDialog.setMessage(msg);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Tells the user why a request failed.
     */
    protected void handleError(VolleyError error) {
        // Wraps the Volley error in WacError and shows its message through the SDK.
        CreditGuardSdk.showMessage(new WacError(error).getMessage());
    }

    @Override
    public void setContentView(int layoutResID) {
        // createBaseView must run first, since it sets container; the subclass layout is inflated
        // into container with attachToRoot true, and the whole tree then becomes the content
        // through the View overload.
        if (useBaseLayout()) {
            View baseView = createBaseView();
            getLayoutInflater().inflate(layoutResID, container, true);
            setContentView(baseView);
        } else {
            super.setContentView(layoutResID);
        }
        // Runs in both branches, so the window draws no background of its own behind the layout.
        getWindow().setBackgroundDrawable(null);
    }

    // =============================================================================================
    // find view by id
    // =============================================================================================
    @Override
    public View findViewById(int id) {
        if (useBaseLayout()) {
            // Limits lookups to the subclass content; title-bar views are reached through the
            // fields set in createBaseView. container is null until setContentView has run, so
            // lookups must come after it.
            return container.findViewById(id);
        }
        return super.findViewById(id);
    }

    // =============================================================================================
    // overridable ui
    // =============================================================================================

    protected void setRightVisible(boolean visible) {
        // rightView exists only once the base view is built; before that, or without the base
        // layout, this does nothing.
        if (rightView != null)
            rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    protected int getBackgroundColorRes() {
        return R.color.cg_global_white;
    }

    protected boolean isRedTitleBar() {
        return false;
    }

    protected boolean isBarLineVisible() {
        return true;
    }

    // =============================================================================================
    // base activity view item
    // =============================================================================================
    private View createBaseView() {
        // Each overridable getter is read once here; changing an override's result later does not
        // change the built bar.
        View view = getLayoutInflater().inflate(R.layout.cg_lay_base, null);

        titleView = (TextView) view.findViewById(R.id.tvBarTitle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getTitle());

        TextView left = (TextView) view.findViewById(R.id.tvBarLeft);
        int textResId = getLeftTextRes();
        // -1 means no back button. Any other value is used as a string resource, and clicks go
        // through onClick to onBackPressed.
        if (textResId == -1) {
            left.setVisibility(View.GONE);
        } else {
            left.setVisibility(View.VISIBLE);
            left.setText(textResId);
            left.setOnClickListener(this);
        }

        rightView = (TextView) view.findViewById(R.id.tvBarRight);
        // The listener is attached even when the view starts hidden, so a later
        // setRightVisible(true) works without rewiring.
        rightView.setOnClickListener(this);
        textResId = getRightTextRes();
        if (textResId == -1) {
            // Goes through the protected hideView, so a subclass can change how the right view is
            // hidden.
            hideView(rightView);
        } else {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(textResId);
        }

        if (isRedTitleBar()) {
            rightView.setTextColor(Color.WHITE);
            titleView.setTextColor(Color.WHITE);
            view.findViewById(R.id.barLayout).setBackgroundColor(getResources().getColor(R.color.cg_global_red));
            left.setTextColor(Color.WHITE);
            left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cg_icon_arrow_left_white, 0, 0, 0);
        }
        view.findViewById(R.id.barLine).setVisibility(isBarLineVisible() ? View.VISIBLE : View.GONE);


        tabGroup = (RadioGroup) view.findViewById(R.id.rgTitleTab);
        // Tabs start hidden; setTabs shows them in place of the title.
        tabGroup.setVisibility(View.GONE);
        tabGroup.setOnCheckedChangeListener(this);
        leftTab = (RadioButton) view.findViewById(R.id.rbItemLeft);
        leftTab.setOnClickListener(this);
        rightTab = (RadioButton) view.findViewById(R.id.rbItemRight);
        rightTab.setOnClickListener(this);

        container = (ViewGroup) view.findViewById(R.id.llContainer);
        int colorRes = getBackgroundColorRes();
        container.setBackgroundColor(getResources().getColor(colorRes));

        return view;
    }

    protected void setTabs(int leftRes, int leftClrRes, int leftType, int leftBkgRes
            , int rightRes, int rightClrRes, int rightType, int rightBkgRes) {

        // A resource id must be positive to take effect. Zero or less clears the text and keeps
        // the current colour and background, and a failed colour lookup is ignored, leaving the
        // old colour.
        if (leftRes > 0) leftTab.setText(leftRes);
        else leftTab.setText("");

        if (leftClrRes > 0) {
            try {
                ColorStateList colorList = getResources().getColorStateList(leftClrRes);
                leftTab.setTextColor(colorList);
            } catch (Exception e) {
            }
        }

        if (leftBkgRes > 0) leftTab.setBackgroundResource(leftBkgRes);

        if (rightRes > 0) rightTab.setText(rightRes);
        else rightTab.setText("");

        if (rightClrRes > 0) {
            try {
                ColorStateList colorList = getResources().getColorStateList(rightClrRes);
                rightTab.setTextColor(colorList);
            } catch (Exception e) {
            }
        }

        if (rightBkgRes > 0) rightTab.setBackgroundResource(rightBkgRes);

        // Stored so that onClick can pass them to onTabClick when the matching tab is tapped.
        leftTabType = leftType;
        rightTabType = rightType;

        // Checks the left tab; if that changes the selection, onCheckedChanged also sets
        // tabPending.
        tabGroup.check(leftTab.getId());
        titleView.setVisibility(View.GONE);
        tabGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tvBarLeft == viewId) {
            onBackPressed();
        } else if (R.id.tvBarRight == viewId) {
            // The right bar button passes its own view id as the type, so onTabClick must tell it
            // apart from the tab types.
            onTabClick(v, v.getId());
        } else if (R.id.rbItemLeft == viewId && tabPending) {
            tabPending = false;
            onTabClick(v, leftTabType);
        } else if (R.id.rbItemRight == viewId && tabPending) {
            tabPending = false;
            onTabClick(v, rightTabType);
        }
    }

    /**
     * Empty by default; subclasses react to the right bar button and tab switches here.
     */
    protected void onTabClick(View view, int type) {

    }

    protected int getLeftTextRes() {
        return R.string.cg_back;
    }

    protected int getRightTextRes() {
        return -1;
    }

    protected void hideView(TextView view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A radio button toggles before its click listener runs, so this flag is already set when
        // onClick sees the tap.
        tabPending = true;
    }

    public void hideTabs() {
        tabGroup.setVisibility(View.GONE);
    }

    public void showTabs() {
        tabGroup.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method is active and a view holds focus; that view's window
        // token tells the input method which window to close the keyboard for.
        if (imm != null && imm.isActive()) {
            View focusView = getCurrentFocus();

            if (focusView != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }
}
