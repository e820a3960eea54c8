/*
 * Runs one file download through a Volley queue wrapped in an RxJava Observable and keeps a
 * DownloadRecord that is saved to disk so the task can be restored and resumed. start first checks
 * for a finished file, then subscribes on an IO thread, where download queues a request that
 * writes to the temp path. handleResponse checks the status, free space and ETag of the response.
 * onComplete renames the temp file, copies it to the request's destination and reports success,
 * while onError deletes the temp file and the record. The request is held weakly, so the task does
 * not keep it alive and can be re-attached once it is gone.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.DownloadRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.DownloadRequest;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.schedulers.Schedulers;

public class DownloadTask {
    /**
     * getRequest returns null before attach and after the referenced request has been collected.
     */
    private WeakReference<ThunderRequest> request;
    private DownloadRecord                taskInfo;
    private RetryPolicy3                   retryPolicy;

    public ThunderRequest getRequest() {
        return request != null ? request.get() : null;
    }

    public DownloadRecord getTaskInfo() {
        return taskInfo;
    }

    public DownloadTask(DownloadRecord info) {
        initTaskInfo(info);
    }

    public DownloadTask(ThunderRequest request) {
        attach(request);
    }

    /**
     * Only one live request per task is allowed: attaching while another request is still
     * reachable throws, but a collected request frees the slot. The record is rebuilt from the new
     * request and replaces any restored record.
     */
    public void attach(ThunderRequest request) {
        if(getRequest() != null) {
            throw new IllegalStateException("this task had attached to an request");
        }
        this.request = new WeakReference<>(request);
        initTaskInfo(DownloadRecord.fromRequest(request));
    }

    private void initTaskInfo(DownloadRecord info) {
        this.taskInfo = info;
        // A fresh retry policy is created each time, sized from the record's retryCount.
        this.retryPolicy = new RetryPolicy2(info.retryCount);
        DownloadPaths.ensureDirs();
    }

    public Observable<Boolean> start() {
        // A finished file under the digest name means an earlier run completed, so the Observable
        // emits true without any network request.
        if(new File(DownloadPaths.getFilePath(taskInfo.url)).exists()) {
            Logger2.debug("sdk-thunder", "文件已经下载完成 " + taskInfo.url);
            return Observable.just(true);
        }
        if(request != null && request.get() != null && new File(request.get().getDestination()).isDirectory()) {
            return Observable.error(new DownloadException(request.get().getDestination() + " is a directory"));
        }
        // Without resume, a temp file left by an earlier attempt is deleted together with its
        // record, so the download starts from zero.
        if(!taskInfo.resumable && new File(DownloadPaths.getTempFilePath(taskInfo.url)).exists()) {
            cleanup();
        }

        Logger2.debug("sdk-thunder", "开始下载 " + taskInfo.url);

        // The error hook only cleans up; the error itself still reaches the subscriber.
        return createDownloadObservable().doOnError(ErrorAction.create(this));
    }

    void handleError(Throwable e) {
        if(!taskInfo.resumable) {
            cleanup();
        }
    }

    private Observable<Boolean> createDownloadObservable() {
        // download emits a path string; the map step with TaskLookupFunc turns it into the Boolean
        // element that start returns.
        return Observable.create(DownloadAction.create(this, DownloadPaths.getTempFilePath(taskInfo.url)))
            .subscribeOn(Schedulers.io())
            .map(TaskLookupFunc.getInstance());
    }

    void download(final String path, final Subscriber subscriber) {
        DownloadRequest request = (DownloadRequest) new DownloadRequestBuilder()
                .setTarget(path).setUrl(taskInfo.url)
                .setResume(taskInfo.resumable)
                .setResponseListener(DispatchResponseListener.create(subscriber))
                .setErrorListener(new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        subscriber.onError(error);
                    }
                }).build();
        // A second, raw listener is attached to the built request, bound to this task and the same
        // temp path.
        request.setRawResponseListener(DownloadResponseListener.create(this, path));
        // Queued on the heavy-traffic queue rather than the default queue that QaLogReporter uses.
        VolleyTools.getHeavyTrafficQueue().add(request);
    }

    // 下载完成后把文件路径交给订阅者并结束
    static void deliverResult(Subscriber subscriber, String path) {
        // Calls onNext and then onCompleted, in that order as the Rx contract requires, so a
        // subscriber gets exactly one path.
        subscriber.onNext(path);
        subscriber.onCompleted();
    }

    void handleResponse(String path, NetworkResponse response) {
        // A 404 is rejected before the space check and without cleanup, unlike the other status
        // failures below.
        if(response.statusCode == 404) {
            throw new DownloadException(taskInfo.url + " not exist");
        }
        try {
            // Example: with a content-length of 5000000 and 2000000 bytes free, the download is
            // refused; a storage reading of zero or less skips the comparison.
            long contentLength = Long.parseLong(response.headers.get("content-length"));
            long availableStorage = SystemInfo.getAvailableStorage();
            if(availableStorage > 0 && availableStorage < contentLength) {
                throw new DownloadException("空间不足，无法创建下载任务");
            }
        } catch(NumberFormatException e) {
            // 无法得到文件大小时跳过空间检查
        }
        if(response.statusCode < 200 || response.statusCode > 299) {
            failWith("invalid http code:" + response.statusCode);
            return;
        }
        String repoKey = response.headers.get("ETag");
        // An existing temp file means this is a resume. That is allowed only when the server's
        // ETag is present and equals the one saved in the record; otherwise the partial file and
        // the record are deleted and the response is rejected.
        if(new File(path).exists()) {
            boolean isEmptyFingerprint = TextUtils.isEmpty(repoKey);
            boolean isChanged = !TextUtils.equals(repoKey, taskInfo.repoKey);
            if(isEmptyFingerprint || isChanged) {
                Logger2.debug("sdk-thunder", "etag " + repoKey);
                failWith(isEmptyFingerprint ? "etag为空,不能使用断点续传模式" : "etag发生变化");
                return;
            }
        }
        // The ETag is stored, or an empty string when absent, and the record is saved so a later
        // resume can compare against it.
        taskInfo.repoKey = TextUtils.isEmpty(repoKey) ? "" : repoKey;
        taskInfo.save();
    }

    // 判断下载得到的文件是否存在
    static Boolean fileExists(String path) {
        return new File(path).exists();
    }

    private void failWith(String errorMsg) {
        // Cleanup runs before the throw so no partial file or record survives the rejected
        // response.
        cleanup();
        throw new IllegalArgumentException(errorMsg);
    }

    public void onError(Throwable e) {
        Logger2.debug("sdk-thunder", String.format("任务 %s 失败", taskInfo.url));
        cleanup();
        ThunderRequest request = getRequest();
        if(request != null) {
            request.getListener().onFailure(request, e);
        }
    }

    /**
     * The temp file is first renamed to the final digest name, then copied to the destination, and
     * the digest file is deleted; the listener hears of success only after the copy. If the
     * request has been collected, the finished file stays in the download directory, and a later
     * start treats it as already done.
     */
    public void onComplete() {
        ThunderRequest request = getRequest();
        Logger2.debug("sdk-thunder", String.format("任务 %s 成功", taskInfo.url));
        File tmpFile = new File(DownloadPaths.getTempFilePath(taskInfo.url));
        File file = new File(DownloadPaths.getFilePath(taskInfo.url));
        tmpFile.renameTo(file);
        cleanup();
        if(request != null) {
            Logger2.debug("sdk-thunder", String.format("拷贝文件 %s 到 %s", file, request.getDestination()));
            FileDirs.copyFile(file, new File(request.getDestination()));
            FileDirs.deleteFile(file);
            request.getListener().onSuccess(request);
        }
    }

    public RetryPolicy3 getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * Removes the temp file and the .td record, never the finished file.
     */
    private void cleanup() {
        File tmpFile = new File(DownloadPaths.getTempFilePath(taskInfo.url));
        File taskInfoFile = new File(DownloadPaths.getTaskInfoPath(taskInfo.url));
        FileDirs.deleteFile(tmpFile);
        FileDirs.deleteFile(taskInfoFile);
    }
}
