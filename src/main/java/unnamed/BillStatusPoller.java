/*
 * Starts a Huabei bill crawl from a base64 image string, then polls its status once a second until
 * it succeeds, fails or times out. sendVerifyCode uploads the image through the shared
 * ShbApiClient, stores the returned session key on that client, and calls startPolling; the Timer
 * task then calls pollBillStatus, which sends that key. Each outcome goes to the
 * HuabeiStatusCallback: onStatusLoaded on success, onCancel on a poll error or timeout, and
 * onError plus onCrawlFinish if the upload fails.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.android.sdkhuabeiimport.data.ShbBilltatus;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.Timer;
import java.util.TimerTask;

public class BillStatusPoller {

    /**
     * Compared with elapsedSeconds, which rises by one per tick. Ticks run with values 0 through
     * 60 and each sends a request, so 61 requests go out and the 62nd tick, about 61 s after
     * start, cancels.
     */
    private final int timeoutSeconds = 60;
    private int elapsedSeconds;
    private HuabeiStatusCallback view;
    /**
     * Replaced on each startPolling; the poll callbacks cancel whichever timer is current when
     * they run.
     */
    protected Timer pollTimer;
    private ShbApiClient api;

    public BillStatusPoller(HuabeiStatusCallback view, ShbApiClient api) {
        this.view = view;
        this.api = api;
    }

    public void sendVerifyCode(String bitmap) {
        view.onCrawlStart();
        api.requestVerifyCode(bitmap, new Response.Listener<JsonText>() {

            @Override
            public void onResponse(JsonText response) {
                // Only a non-empty key starts polling, and it is stored first so every poll
                // request carries it.
                if (!StringUtils3.isEmpty(response.getValue())) {
                    api.setSessionKey(response.getValue());
                    startPolling();
                }

            }
        }, new WacErrorListener() {

            @Override
            public void onErrorResponse(WacError error) {
                view.onError(error.getErrMsg());
                view.onCrawlFinish();

            }
        });
    }

    public void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    public void pollBillStatus() {
        api.queryBillStatus(api.getSessionKey(), new Response.Listener<ShbBilltatus>() {

            @Override
            public void onResponse(ShbBilltatus response) {
                // A non-success response changes nothing, so the next tick asks again.
                if (response.isSuccess()) {
                    elapsedSeconds = 0;
                    pollTimer.cancel();
                    view.onStatusLoaded(response);
                }
            }
        }, new WacErrorListener() {

            @Override
            public void onErrorResponse(WacError error) {
                // Any error ends the loop; the counter is reset so the next start counts from
                // zero.
                elapsedSeconds = 0;
                pollTimer.cancel();
                view.onCancel();
            }
        });
    }

    public void startPolling() {
        if (pollTimer != null) {
            // Stops an earlier loop so it schedules no further requests alongside the new one.
            pollTimer.cancel();
        }
        elapsedSeconds = 0;
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (elapsedSeconds > timeoutSeconds) {
                    cancel();
                    elapsedSeconds = 0;
                    pollTimer.cancel();
                    view.onCancel();
                    return;
                }
                pollBillStatus();
                elapsedSeconds = elapsedSeconds + 1;
            }
        }, 0, 1000);
    }
}
