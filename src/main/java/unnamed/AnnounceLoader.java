package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/** Loads a finance page's announcement (by page id) from the finance service and shows or hides it. */
public class AnnounceLoader {
    private AnnounceProvider provider;
    private AnnounceShowCallback showCallback;
    private AnnounceHideCallback hideCallback;
    private boolean shown;

    public void setAnnounceProvider(AnnounceProvider provider) {
        this.provider = provider;
    }

    public void setShowCallback(AnnounceShowCallback callback) {
        showCallback = callback;
    }

    public void setHideCallback(AnnounceHideCallback callback) {
        hideCallback = callback;
    }

    public void load(Activity activity, CompositeSubscription subscription, final int pageId, ListView listView) {
        subscription.add(Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                return FinanceService.getInstance().load("/finance/market/announce?page=" + pageId, JsonObject.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(RxSchedulers.mainThread()).subscribe(new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error("AnnounceLoader", "load: " + e);
            }

            @Override
            public void onNext(JsonObject announce) {
                String content = announce != null && announce.has("content") ? announce.get("content").getAsString() : null;
                if (!TextUtils.isEmpty(content)) {
                    provider.getAnnounceView().setText(content);
                    if (!shown) {
                        shown = true;
                        showCallback.show();
                    }
                } else if (shown) {
                    shown = false;
                    hideCallback.hide();
                }
            }
        }));
    }
}
