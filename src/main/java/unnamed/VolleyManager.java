package unnamed;

import com.android.volley.Response;
import com.android.wacai.webview.utils.WvTimeStamp;

/** Shared requests of the old web container. */
public class VolleyManager {
    private static final VolleyManager INSTANCE = new VolleyManager();

    public static VolleyManager getInstance() {
        return INSTANCE;
    }

    /** The server's time in milliseconds. */
    public void fetchServerTime(final Response.Listener<Long> listener) {
        WvTimeStamp.getInstance().asyncGetTimeStamp().observeOn(RxSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Long>() {
                    @Override
                    public void onNext(Long time) {
                        listener.onResponse(time);
                    }

                });
    }
}
