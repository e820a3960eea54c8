/*
 * Polls import task status on a Timer thread every 500 ms. Each tick merges bank statuses from
 * BankStatusCache and email states from EmailImportManager into one JSON object keyed by group
 * name. The result goes to every listener held by BillImportManager. Polling stops when no
 * listeners remain, when a merge yields no groups, or on any error, which is also forwarded to the
 * listeners. startPolling, stopPolling and stopTimer lock the instance so only the newest timer
 * sits in the field, and a stale timer stopping itself never cancels its successor.
 */
package unnamed;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮询导入任务状态
 *
 */
public class BillPollingManager {

    private static BillPollingManager instance;

    public static BillPollingManager getInstance() {
        if (instance == null) {
            synchronized (BillPollingManager.class) {
                if (instance == null) {
                    instance = new BillPollingManager();
                }
            }
        }
        return instance;
    }

    /**
     * The currently active timer, or null when polling is stopped.
     */
    Timer timer;

    /**
     * 启动轮询
     */
    public synchronized void startPolling() {
        // Cancels the previous timer first, so at most one timer is referenced by the field.
        stopPolling();
        // Captured by the task so it can stop its own timer even after a newer one has replaced it
        // in the field.
        final Timer current = new Timer();
        timer = current;
        // Runs immediately, then with a fixed 500 ms delay between the end of one run and the
        // start of the next.
        current.schedule(new TimerTask() {
            @Override
            public void run() {
                // With no listeners the timer cancels itself, so polling always needs a prior
                // addListener.
                if (CollectionUtils.isEmpty(BillImportManager.getInstance().getListeners())) {
                    stopTimer(current);
                    return;
                } else {
                    fetchAndMerge(new RouterCallback() {
                        @Override
                        public void onDone(String data) {
                            try {
                                ExtJsonObject extJsonObject = new ExtJsonObject(data);
                                // The iterator is used only to test whether any group came back.
                                Iterator<String> iterator = extJsonObject.keys();
                                for (RouterCallback listener : BillImportManager.getInstance().getListeners()) {
                                    // Listeners receive the result even when it is an empty
                                    // object, and only then is the timer stopped.
                                    listener.onDone(extJsonObject.toString());
                                }
                                if (!iterator.hasNext()) {
                                    stopTimer(current);
                                }
                            } catch (Exception e) {
                                // A parse failure or an exception thrown by a listener both become
                                // error 1001 and stop the timer.
                                onError(new NeutronError(1001, e.getMessage()));
                            }
                        }

                        @Override
                        public void onError(NeutronError neutronError) {
                            // The timer is stopped before listeners are told, so an error ends
                            // polling for all of them.
                            stopTimer(current);
                            for (RouterCallback listener : BillImportManager.getInstance().getListeners()) {
                                listener.onError(neutronError);
                            }
                        }
                    });
                }
            }
        }, 0L, 500L);
    }

    /**
     * Runs synchronously on the caller's thread; on success the callback gets one JSON string with
     * a child per group, on failure error 1001.
     */
    public void fetchAndMerge(RouterCallback callback) {
        try {
            ExtJsonObject result = new ExtJsonObject();

            ExtJsonObject banks = BankStatusCache.getInstance().getAllStatus();
            ExtJsonObject emails = EmailImportManager.getInstance().collectActiveStates();

            Iterator<String> iterator = banks.keys();
            while (iterator.hasNext()) {
                String groupName = iterator.next();
                // Only status and message are copied; progress and start time are recomputed
                // below.
                TaskStatus taskStatus = banks.getChild(groupName);
                TaskStatus childStatus = new TaskStatus();
                childStatus.setStatus(taskStatus.getStatus());
                childStatus.setMsg(taskStatus.getMsg());

                // ProgressEstimator.update is called anew for every read. Level is used when it is
                // below 99, the current level is 99 or negative, and level exceeds current;
                // otherwise current is used. For example, level 60 and current -1 give 60, level
                // 60 and current 40 give 40, and level 99 with current 99 gives 99.
                if (ProgressEstimator.update(groupName, taskStatus).getLevel() < 99
                        && (ProgressEstimator.update(groupName, taskStatus).getCurrentLevel() == 99
                        || ProgressEstimator.update(groupName, taskStatus).getCurrentLevel() < 0)
                        && ProgressEstimator.update(groupName, taskStatus).getLevel() > ProgressEstimator.update(groupName, taskStatus).getCurrentLevel()) {
                    childStatus.setProgress(ProgressEstimator.update(groupName, taskStatus).getLevel());
                } else {
                    childStatus.setProgress(ProgressEstimator.update(groupName, taskStatus).getCurrentLevel());
                }
                // The parseStartTime field receives the level value widened to long.
                childStatus.setParseStartTime((long) ProgressEstimator.update(groupName, taskStatus).getLevel());
                result.putChild(groupName, childStatus);
            }
            // Email groups go through the same progress selection as bank groups, after them.
            Iterator<String> emailIterator = emails.keys();
            while (emailIterator.hasNext()) {
                String groupName = emailIterator.next();
                TaskStatus taskStatus = emails.getChild(groupName);
                TaskStatus childStatus = new TaskStatus();
                childStatus.setStatus(taskStatus.getStatus());
                childStatus.setMsg(taskStatus.getMsg());

                if (ProgressEstimator.update(groupName, taskStatus).getLevel() < 99
                        && (ProgressEstimator.update(groupName, taskStatus).getCurrentLevel() == 99
                        || ProgressEstimator.update(groupName, taskStatus).getCurrentLevel() < 0)
                        && ProgressEstimator.update(groupName, taskStatus).getLevel() > ProgressEstimator.update(groupName, taskStatus).getCurrentLevel()) {
                    childStatus.setProgress(ProgressEstimator.update(groupName, taskStatus).getLevel());
                } else {
                    childStatus.setProgress(ProgressEstimator.update(groupName, taskStatus).getCurrentLevel());
                }
                childStatus.setParseStartTime((long) ProgressEstimator.update(groupName, taskStatus).getLevel());
                result.putChild(groupName, childStatus);
            }
            callback.onDone(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the merge is reported with fixed code 1001 and a generic
            // message, and the stack trace is printed.
            callback.onError(new NeutronError(1001, "数据错误"));
        }
    }

    /**
     * 停止轮询
     */
    public synchronized void stopPolling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * If owner is still the active timer the field is cleared too; otherwise only owner is
     * cancelled, leaving the newer timer running.
     */
    private synchronized void stopTimer(Timer owner) {
        if (timer == owner) {
            stopPolling();
        } else {
            owner.cancel();
        }
    }

}
