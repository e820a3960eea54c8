package unnamed;

import android.view.View;

import com.pulltorefresh.lib.PullToRefreshBase;

/**
 * The pull-to-refresh listener under the app's name.
 */
public interface PullRefreshListener<V extends View> extends PullToRefreshBase.OnRefreshListener2<V> {
}
