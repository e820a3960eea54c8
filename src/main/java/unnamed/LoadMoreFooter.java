/*
 * Inflates the pull-down loading-more footer and keeps its text view so it can be shown, hidden or
 * given a message later. createView must run first; before it, or with a null context,
 * loadingTextView is null, and only showMessage checks for that.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.creditcard.R;

public class LoadMoreFooter {

    private Context context;
    private TextView loadingTextView;

    public LoadMoreFooter(Context context) {
        this.context = context;
    }

    public View createView() {
        View view = null;
        if (context != null) {
            view = LayoutInflater.from(context).inflate(R.layout.pull_down_loading_more, null);
            loadingTextView = (TextView) view.findViewById(R.id.loading_more_tv);
        }
        return view;
    }

    public void showLoadingMore() {
        ViewUtils.show(loadingTextView);
    }

    public void hideLoadingMore() {
        ViewUtils.hide((View) loadingTextView);
    }

    /** Shows a message in place of the loading text, e.g. that everything is loaded. */
    public void showMessage(int resId) {
        if (loadingTextView != null) {
            loadingTextView.setText(resId);
            ViewUtils.show(loadingTextView);
        }
    }
}
