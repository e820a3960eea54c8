/*
 * Builds a screen shell from the layout_with_action_bar resource. initView inflates the layout,
 * finds the RelativeLayout that holds page content, and wraps the same root in an ActionBarView
 * that reports item taps to the given listener. initView must run first: until then findView
 * returns null, getActionBarController returns null, and the content methods have no contentLayout
 * to add to.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalvotra.creditcard.R;

public class ActionBarLayout {

    private View rootView;
    private RelativeLayout contentLayout;

    private ActionBarController actionBarController;
    private Context context;
    private ActionBarView.ItemSelectListener actionListener;

    public ActionBarLayout(Context context, ActionBarView.ItemSelectListener actionListener) {
        this.context = context;
        this.actionListener = actionListener;
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_with_action_bar, null);
        contentLayout = (RelativeLayout) findView(R.id.rlContent);
        actionBarController = new ActionBarView(rootView, actionListener);
    }

    public View getRootView() {
        return rootView;
    }

    public View findView(int id) {
        View view = null;
        if (rootView != null) {
            view = rootView.findViewById(id);
        }
        return view;
    }

    public void inflateContent(int layoutId) {
        // Passing contentLayout as parent with attachToRoot false gives the content RelativeLayout
        // layout params without attaching it; addContentView attaches it.
        View view = LayoutInflater.from(context).inflate(layoutId, contentLayout, false);
        addContentView(view);
    }

    public void addContentView(View view) {
        addContentViewWithParams(view, null);
    }

    public void addContentViewWithParams(View view, ViewGroup.LayoutParams params) {
        if (params == null) {
            contentLayout.addView(view);
        } else {
            contentLayout.addView(view, params);
        }
    }

    public ActionBarController getActionBarController() {
        return actionBarController;
    }
}
