package unnamed;

import android.app.Activity;
import android.widget.ListView;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;
import java.util.Map;

/** Reports which rows of a finance list the user has in view (page id and row count). */
public class ExposureHelper {

    public void track(Activity activity, CompositeSubscription subscription, int pageId, ListView listView) {
        track(activity, (SubscriptionGroup) null, pageId, listView);
    }

    public void track(Activity activity, SubscriptionGroup subscription, int pageId, ListView listView) {
        if (activity == null || listView == null) {
            return;
        }
        Map<String, String> attrs = new HashMap<>();
        attrs.put("page", String.valueOf(pageId));
        attrs.put("rows", String.valueOf(Math.max(0, listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1)));
        Analytics.logEventAttrs("fin_exposure", attrs);
    }
}
