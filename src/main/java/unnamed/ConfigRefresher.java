/*
 * Keeps one remote configuration string current and cached on disk. The TaskConfig picks the
 * trigger: FOREGROUND registers a ForegroundWatcher whose callback runs fetchIfExpired, and any
 * other type runs a repeating interval. Each fetch turns SDK info from SdkInfoLoader into JSON,
 * requests config.name through RemoteClient2, saves the result as a versioned file under the key's
 * cache directory, and then hands the string to config.listener. Both triggers share the
 * subscription field. Stop must run before a new config is used, which setConfig does.
 */
package unnamed;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Action0;
import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.lanrovan.android.configsdk.vo.CacheData;
import com.lanrovan.android.configsdk.vo.SDKInfoManage;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

public class ConfigRefresher {
    /**
     * In-memory copy of the newest cached entry, filled lazily by loadCache and replaced on every
     * save.
     */
    CacheData cachedData;
    RemoteClient2 dataParser;
    TaskConfig config;
    Subscription subscription;
    ForegroundWatcher lifecycleCallback;
    /**
     * Wall-clock time in milliseconds of the last foreground fetch attempt, whether it succeeded
     * or failed; zero makes the next check fetch.
     */
    long lastFetchTime;

    public ConfigRefresher(TaskConfig config) {
        dataParser = new RemoteClient2();
        this.config = config;
    }

    /**
     * Stops any running trigger but does not restart it; start must be called again for the new
     * config to take effect.
     */
    public void setConfig(TaskConfig config) {
        stop();
        this.config = config;
    }

    public void start() {
        if (config.type == TaskConfig.TaskType.FOREGROUND) {
            // A registered watcher means foreground mode is already running, so a second start
            // adds nothing.
            if (lifecycleCallback != null) {
                return;
            }
            lifecycleCallback = new ForegroundWatcher(new Action0() {
                public void call() {
                    fetchIfExpired();
                }
            });
            Application ctx=(Application) SdkHub.getContext().getApplicationContext();
            ctx.registerActivityLifecycleCallbacks(lifecycleCallback);
        } else {
            scheduleFetch();
        }
    }

    public void stop() {
        // Zeroing the timestamp makes the first foreground check after a restart fetch at once.
        lastFetchTime = 0;
        if (lifecycleCallback != null) {
            Application ctx=(Application) SdkHub.getContext().getApplicationContext();
            ctx.unregisterActivityLifecycleCallbacks(lifecycleCallback);
            lifecycleCallback = null;
        }

        unsubscribe();
    }

    /**
     * Clears the reference even when it is already unsubscribed, so scheduleFetch and
     * fetchIfExpired both see no running work.
     */
    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (subscription != null) {
            subscription = null;
        }
    }

    /**
     * Fetches only when more than delayMillis minutes have passed since lastFetchTime. With
     * delayMillis 30 the limit is 1,800,000 ms, so a check 1,000,000 ms after the last fetch does
     * nothing and one after 1,900,000 ms fetches.
     */
    private void fetchIfExpired() {
        // the configured interval is given in minutes
        if (System.currentTimeMillis() - lastFetchTime > config.delayMillis * 60000L) {
            // Drops a fetch still in flight before starting another, so only one foreground
            // request is active.
            unsubscribe();
            subscription = fetchObservable().subscribe(new Subscriber() {
                public void onCompleted() {
                    subscription = null;
                }

                public void onError(Throwable e) {
                    // A failure also stamps the time, so the next retry waits a full interval
                    // instead of firing on every callback.
                    lastFetchTime = System.currentTimeMillis();
                }

                public void onNext(Object configData) {
                    handleData((String) configData);
                }

                public void handleData(String configData) {
                    lastFetchTime = System.currentTimeMillis();
                    if (config.listener != null) {
                        config.listener.call(configData);
                    }
                }
            });
        }
    }

    File cacheFile() {
        return SdkHub.getCacheFile(config.key);
    }

    /**
     * Reads the newest entry from the cache directory once and memoizes it. Returns null when no
     * cached file exists, and later calls return the stored result until a save replaces it.
     */
    public CacheData loadCache() throws NullPointerException {
        if (cachedData == null) {
            File cachedVal = ConfigFileUtils.getLatestVersionDir(cacheFile());
            if (cachedVal != null) {
                byte[] bytes = FileDirs.readBytes(cachedVal);
                // The file name supplies both the version passed to CacheData and the hash key.
                cachedData = new CacheData(ConfigFileUtils.parseVersion(cachedVal.getName()));
                cachedData.setHashKay(ConfigFileUtils.parseName(cachedVal.getName()));
                cachedData.setData(new String(bytes));
                cachedData.setLastModified(cachedVal.lastModified());
            }
        }

        return cachedData;

    }

    /**
     * loadCache runs on the Android main thread, and whatever follows in the chain runs on an io
     * thread, so the file write in saveData happens off the main thread.
     */
    private Observable<CacheData> loadCacheObservable() {
        return Observable.create(new Observable.OnSubscribe() {
            public void call(Object obj) {
                emit((Subscriber) obj);
            }

            public void emit(Subscriber<? super CacheData> subscriber) {
                subscriber.onNext(loadCache());
                subscriber.onCompleted();
            }
        }
        ).subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(Schedulers.io());
    }

    /**
     * Writes the payload as a new cache entry and re-emits it. The version stays the same when
     * SignUtil's signature matches the cached hash and goes up by one when it differs: cached id 3
     * with the same hash gives 3, and with a different hash gives 4. No cached entry gives 0.
     */
    private Observable<String> saveData(final String str) {
        return loadCacheObservable()
                .flatMap(new Func1() {
                    public Object call(Object obj) {
                        return buildSave((CacheData) obj);
                    }

                    public Observable<String> buildSave(final CacheData cache) {
                        return Observable.create(new Observable.OnSubscribe() {
                            public void call(Object obj) {
                                emit((Subscriber) obj);
                            }

                            public void emit(Subscriber<? super String> subscriber) {
                                // A null payload is rejected before anything is written or the
                                // in-memory entry is replaced.
                                if (str == null) {
                                    throw new RuntimeException(new Error("save data is null"));
                                }

                                File cacheFile = cacheFile();
                                String hash = SignUtil.sign(str);
                                int newVersion = cache != null ? cache.id : 0;
                                if (cache != null) {
                                    String cachedHash = cache.getHashKay();
                                    if (!cachedHash.equals(hash)) {
                                        newVersion = cache.id + 1;
                                    }
                                }

                                // Replaces the memoized entry, so loadCache returns the new data
                                // without rereading the disk.
                                cachedData = new CacheData(newVersion);
                                cachedData.setHashKay(hash);
                                cachedData.setData(str);
                                FileDirs.writeBytes(str.getBytes(), new File(cacheFile, cachedData.getFileName()));
                                subscriber.onNext(str);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * Chains the fetch steps. SDK info is serialized with Gson and reparsed into a JSONObject for
     * RemoteClient2. The response string goes through saveData, so subscribers receive it only
     * after it has been written.
     */
    private Observable<String> fetchObservable() {
        return SdkInfoLoader.getInstance().loadSdkInfo()
                .flatMap(new Func1() {
                    public Object call(Object obj1) {
                        return parseInfo((SDKInfoManage) obj1);
                    }

                    public Observable<String> parseInfo(SDKInfoManage sdkInfoManage) {
                        JSONObject jsonObject;
                        try {
                            Gson jsonParser = new Gson();
                            jsonObject = new JSONObject(jsonParser.toJson(sdkInfoManage));
                            return dataParser.<String>request(jsonObject, config.name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Rethrowing unchecked ends this fetch with an error instead of
                            // continuing without a request body.
                            throw new RuntimeException(e);
                        }
                    }
                }).flatMap(new Func1() {
                    public Object call(Object obj) {
                        return saveFetched((String) obj);
                    }

                    public Observable<String> saveFetched(String str) {
                        return saveData(str);
                    }
                });
    }

    /**
     * Runs at most one interval subscription; the first tick fires at once and later ticks every
     * delayMillis minutes.
     */
    private void scheduleFetch() {
        if(subscription!=null &&!subscription.isUnsubscribed()){
            return;
        }

        subscription= Observable.interval(0L, config.delayMillis, TimeUnit.MINUTES).flatMap(new Func1() {
            public Object call(Object obj) {
                return fetchTick((Long) obj);
            }

            public Observable<String> fetchTick(Long l) {
                // A failed fetch is logged and skipped, so it does not end the schedule.
                return fetchObservable().onErrorResumeNext(new Func1() {
                    public Object call(Object t) {
                        Log.e("Scheduler","fetch failed",(Throwable) t);
                        return Observable.empty();
                    }
                });
            }
        }).subscribe(new Subscriber() {
            public void onCompleted() {

            }

            public void onNext(Object o) {
                handleData((String) o);
            }

            // Scheduled results go to the listener but do not update lastFetchTime, which only the
            // foreground path reads.
            public void handleData(String str) {
                if (config.listener != null) {
                    config.listener.call(str);
                }

            }

            // Reached only if the interval itself fails, since fetch errors are swallowed per
            // tick; the schedule then ends.
            public void onError(Throwable t) {
                Log.e("Scheduler","fetch failed",t);
            }
        });
    }


}
