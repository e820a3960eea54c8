package com.lanrovan.lib.extension.app.act;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.lib.extension.app.BaseFragmentActivity;

import rx.Observable;
import unnamed.LifecycleEvent;
import unnamed.MenuManager;
import unnamed.ViewHost;

/**
 * Base of the SDK's screens with a bar on top: the bar shows the screen's title and, on its right,
 * the items of its MenuManager. Requests bound to the screen stop when it is destroyed.
 */
public class BaseActionBarActivity extends BaseFragmentActivity {

    private ActionBarHelper actionBar;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    /**
     * The screen's layout goes below the bar.
     */
    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getActionBarHelper().bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    public ActionBarHelper getActionBarHelper() {
        if (actionBar == null) {
            actionBar = new ActionBarHelper();
        }
        return actionBar;
    }

    public ActionBarHelper getTitleBar() {
        return getActionBarHelper();
    }

    public ActionBarHelper getSupportActionBar() {
        return getActionBarHelper();
    }

    public <T> Observable.Transformer<T, T> bindUntilEvent(LifecycleEvent event) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return bindRequest(observable);
            }
        };
    }

    public <T> Observable<T> bindObservable(Observable<T> observable) {
        return bindRequest(observable);
    }

    /**
     * The bar: a title and the menu items.
     */
    public class ActionBarHelper implements ViewHost {
        final LinearLayout bar;
        private final TextView title;
        private MenuManager menuManager;

        ActionBarHelper() {
            bar = new LinearLayout(BaseActionBarActivity.this);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(Color.rgb(0x2f, 0x6f, 0xd6));
            title = new TextView(BaseActionBarActivity.this);
            title.setTextColor(Color.WHITE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding);
            bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }

        /** Shows the screen's own title (its label) on the bar. */
        public void init() {
            setTitle(BaseActionBarActivity.this.getTitle());
        }

        public void setTitle(CharSequence text) {
            title.setText(text);
        }

        public void setTitle(int resId) {
            title.setText(resId);
        }

        public CharSequence getTitle() {
            return title.getText();
        }

        public MenuManager getMenuManager() {
            if (menuManager == null) {
                menuManager = new MenuManager(this, BaseActionBarActivity.this);
            }
            return menuManager;
        }

        @Override
        public void addMenuView(View menuContainer) {
            bar.addView(menuContainer);
        }

        @Override
        public MenuStyle getMenuStyle() {
            return new MenuStyle() {
                @Override
                public void apply(TextView menuView) {
                    menuView.setTextColor(Color.WHITE);
                    menuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            };
        }
    }
}
