/*
 * Front door for download requests: it validates each request, keeps one entry per URL while the
 * download runs and hands the work to DownloadTaskManager. submit stores a copy of the request
 * whose listener first removes the entry and then calls the caller's own listener, so the original
 * request is never modified. If a task for the URL already exists with no live request, the copy
 * is attached to it; otherwise a new task is created. submit and the map writers synchronize on
 * this singleton.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestManager {

    public static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    private Map<String, ThunderRequest> requests = new HashMap<>();

    private RequestManager() {

    }

    // 返回 0: 已提交, 1: 请求已存在或未能提交, 2: 请求参数无效
    public synchronized int submit(final ThunderRequest request) {

        try {
            validateRequest(request);
        } catch(Exception e) {
            request.getListener().onFailure(request, e);
            return 2;
        }

        if(containsRequest(request)) {
            Logger2.debug("sdk-thunder", "请求 " + request.getUrl() + " 已经存在");
            return 1;
        }

        // The copy keeps the caller's listener out of the task. Its wrapper clears the map entry
        // before calling back, so the caller may resubmit the same URL from inside its callback.
        ThunderRequest copiedRequest = new ThunderRequest.Builder(request).build();
        copiedRequest.setListener(new DownloadCallback() {
            @Override
            public void onSuccess(ThunderRequest r) {
                removeRequest(r);
                request.getListener().onSuccess(request);
            }

            @Override
            public void onFailure(ThunderRequest r, Throwable e) {
                removeRequest(r);
                request.getListener().onFailure(request, e);
            }
        });
        DownloadTask task = DownloadTaskManager.getInstance().findTask(copiedRequest.getUrl());
        int result;
        if(task != null) {
            Logger2.debug("sdk-thunder", "任务 " + request.getUrl() + " 已经存在");
            // A task restored from disk, or one whose request was collected, has no live request
            // and can take this one; a task still serving another request makes this submission
            // return 1.
            if(task.getRequest() == null) {
                Logger2.debug("sdk-thunder", "关联请求 " + request.getUrl());
                addRequest(copiedRequest);
                task.attach(copiedRequest);
                result = 0;
            } else {
                result = 1;
            }
        } else {
            Logger2.debug("sdk-thunder", "创建新请求 " + request.getUrl());
            addRequest(copiedRequest);
            // The copy is added before submitting. If the task manager rejects the task, the entry
            // is dropped again and 1 is returned.
            boolean submitted = DownloadTaskManager.getInstance().submit(new DownloadTask(copiedRequest));
            if(!submitted) {
                removeRequest(copiedRequest);
            }
            result = submitted ? 0 : 1;
        }
        return result;
    }

    private synchronized void removeRequest(ThunderRequest request) {
        requests.remove(request.getUrl());
    }

    private synchronized void addRequest(ThunderRequest request) {
        requests.put(request.getUrl(), request);
    }

    private boolean containsRequest(ThunderRequest request) {
        return requests.containsKey(request.getUrl());
    }

    /**
     * Destinations must be unique among the requests in progress, so two downloads never write the
     * same file. Example: a second URL aimed at a path already in use fails with result 2.
     */
    private void validateRequest(ThunderRequest request) throws Exception {
        if(TextUtils.isEmpty(request.getUrl())) {
            throw new IllegalArgumentException("request url can't be empty");
        }
        if(TextUtils.isEmpty(request.getDestination())) {
            throw new IllegalArgumentException("request destination can't be empty");
        }
        // Runs inside submit's lock, so the map cannot change during this scan.
        for(ThunderRequest otherRequest : requests.values()) {
            if(TextUtils.equals(request.getDestination(), otherRequest.getDestination())) {
                throw new IllegalArgumentException("duplicate destination path");
            }
        }
    }

}
