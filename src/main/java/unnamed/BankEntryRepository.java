/*
 * Loads bank and login-entry lists by reading the cache first and falling back to the network.
 * BaasCache.loadAsync reads a stored result under a fixed key, and a usable cache is emitted at
 * once unless a refresh is forced. Otherwise a network request runs, with the cached copy held
 * back as the fallback if it fails. A network result that passes the ResultHelper filter is saved
 * back as Gson JSON under the same key on the computation scheduler and delivered on the Android
 * main thread. loadBankById and loadEntry build on these lists, while the detailed-entry, disable
 * and auto-sync calls go through SdkCore.getBankCache() and unwrap the result data.
 */
package unnamed;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;
import rx.functions.Func1;
import rx.functions.Action0;
import com.google.gson.Gson;
import com.lanrovan.lib.extension.remote.protocol.msgpack.ResultHelper;
import com.lanrovan.sdk.bindcommon.protocol.request.BACCloseAutoSyncRequest;
import com.lanrovan.sdk.bindcommon.protocol.request.BACNbkEntryDisableRequest;
import com.lanrovan.sdk.bindcommon.protocol.result.BACCloseAutoSyncResult;
import com.lanrovan.sdk.bindcommon.protocol.result.BACNbkDetailedEntryListResult;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkAccessInputLoginType;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBankAccess;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkDetailedEntry;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkEntry;
import com.lanrovan.sdk.ebanklogin.protocol.request.BAANbkDetailedEntryListRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAABankListRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAAEntryListRequest;
import com.lanrovan.sdk.ebanklogin.protocol.result.BAABanner;
import com.lanrovan.sdk.ebanklogin.protocol.result.BAAGetIsAgreeAlaResult;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAABankListResult;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAAEntryListResult;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class BankEntryRepository {

    /**
     * Emits the bank list once: from the cache when it is usable and refresh is false, else from
     * the network. With refresh true, a usable cache is not emitted first; it only serves as the
     * fallback, so a failing request still yields the old list instead of an error.
     */
    public static Observable<List<BACNbkBank>> loadBankList(final boolean refresh) {
        return BaasCache.loadAsync(BAABankListResult.class, "BAABankListResult")
                .flatMap(new Func1<Object, Observable<BAABankListResult>>() {
                    @Override
                    public Observable<BAABankListResult> call(Object cache) {
                        return checkCache((BAABankListResult) cache);
                    }

                    @SuppressWarnings("unchecked")
                    public Observable<BAABankListResult> checkCache(final BAABankListResult cache) {
                        return Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Object subscriber) {
                                subscribeCache((Subscriber)subscriber);
                            }

                            public void subscribeCache(final Subscriber<? super BAABankListResult> subscriber) {
                                // check cache
                                BAABankListResult alaCache = null;
                                // A cache counts as usable only if it has at least one bank and
                                // the first bank has a non-empty bankAccess. A cache with banks
                                // but an empty first bankAccess is treated like no cache at all,
                                // so a failed request then ends in an error.
                                if (cache != null && !EmptyCheck.isEmpty(cache.nbkBanks)
                                        && !CollectionUtils.isEmpty(cache.nbkBanks.get(0).bankAccess)) {
                                    if (!refresh) {
                                        subscriber.onNext(cache);
                                        subscriber.onCompleted();
                                        return;
                                    } else {
                                        alaCache = cache;
                                    }
                                }
                                // Captured for the anonymous subscriber below. When it is null,
                                // requestBankList sends no lastUpdateTime, and a request failure
                                // surfaces as a BizException.
                                final BAABankListResult finalAlaCache = alaCache;

                                // try request
                                Subscription bindLoaderSubscription = requestBankList(finalAlaCache)
                                        .subscribe(new BaseSubscriber() {
                                            @Override
                                            public void onNext(Object result) {
                                                emitResult((BAABankListResult) result);
                                            }

                                            // Any error from the request lands here, including one
                                            // raised by the ResultHelper status filter. The
                                            // original exception is replaced with the BizException
                                            // rather than passed on.
                                            @Override
                                            public void onError(Throwable e) {
                                                // try use cache
                                                if (finalAlaCache == null) {
                                                    subscriber.onError(new BizException("获取银行列表失败！"));
                                                } else {
                                                    subscriber.onNext(finalAlaCache);
                                                    subscriber.onCompleted();
                                                }
                                            }

                                            public void emitResult(BAABankListResult result) {
                                                subscriber.onNext(result);
                                                subscriber.onCompleted();
                                            }
                                        });
                                // Unsubscribing from the outer observable also unsubscribes the
                                // inner request subscription, so its later events are not
                                // delivered after the caller has left.
                                subscriber.add(Subscriptions.create(new Action0() {
                                    @Override
                                    public void call() {
                                        bindLoaderSubscription.unsubscribe();
                                    }
                                }));
                            }
                        });
                    }
                })
                .map(new Func1<Object, List<BACNbkBank>>() {
                    @Override
                    public List<BACNbkBank> call(Object result) {
                        return extractBanks((BAABankListResult) result);
                    }

                    public List<BACNbkBank> extractBanks(BAABankListResult result) {
                        return result.nbkBanks;
                    }
                });
    }

    /**
     * Fetches the bank list from the network, passes it through the status filter, merges in the
     * banks of alaCache and stores the merged result before emitting it. alaCache may be null; the
     * request then carries no lastUpdateTime and mergeCache receives null.
     */
    private static Observable<BAABankListResult> requestBankList(BAABankListResult alaCache) {
        BAABankListRequest request = new BAABankListRequest();
        // Holds a new ArrayList copy of the cached bank list, taken before the request starts. It
        // is null when there is no cache or the cache has no banks.
        final List<BACNbkBank> cachedList =
                alaCache != null && !EmptyCheck.isEmpty(alaCache.nbkBanks) ? new ArrayList<>(alaCache.nbkBanks) : null;
        // 如果缓存存在，并且缓存有更新时间,传给服务端更新时间
        if (alaCache != null && alaCache.lastUptTime != null) {
            request.lastUpdateTime = alaCache.lastUptTime;
        }

        return SdkCore.getNetworkRepo().fetchBankList(request)
                .flatMap(new Func1() {
                    @Override
                    public Observable<BAABankListResult> call(Object result) {
                        return filterResult((BAABankListResult) result);
                    }

                    public Observable<BAABankListResult> filterResult(BAABankListResult result) {
                        // Whatever this helper emits for the result and its status moves on to the
                        // save step. If the helper errors instead, nothing is merged or saved.
                        return ResultHelper.filterUnSucceed(result.status, result);
                    }
                })
                .flatMap(new Func1() {
                    @Override
                    public Observable<BAABankListResult> call(Object result) {
                        return persistAndEmit((BAABankListResult) result);
                    }

                    public Observable<BAABankListResult> persistAndEmit(final BAABankListResult result) {
                        // Merging and saving run on the computation scheduler, and the result is
                        // observed on the Android main thread, so subscribers of requestBankList
                        // receive it there.
                        return Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Object subscriber) {
                                subscribeSave((Subscriber)subscriber);
                            }

                            @SuppressWarnings("unchecked")
                            public void subscribeSave(Subscriber<? super BAABankListResult> subscriber) {
                                // mergeCache runs before serialisation, so the stored JSON and the
                                // emitted object both reflect the merge with the older cached
                                // banks.
                                result.mergeCache(cachedList);
                                // The key must match the one read by loadAsync in loadBankList,
                                // loadBankById and getCachedBankList, or those reads would not
                                // find this save.
                                BaasCache.saveAsync(new Gson().toJson(result), "BAABankListResult");
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

    /**
     * Returns the stored result exactly as BaasCache loads it. None of the usability checks,
     * network fallback or merging that loadBankList applies happen here.
     */
    public static Observable<BAABankListResult> getCachedBankList() {
        return BaasCache.loadAsync(BAABankListResult.class, "BAABankListResult");
    }

    /**
     * Resolves one bank by id in three stages. It looks the bank up in the cache, fetches the full
     * list when the cache has no usable match, then prunes the access methods and login types to
     * the available ones, failing if none remain.
     */
    public static Observable<BACNbkBank> loadBankById(final long bankId) {
        return BaasCache.loadAsync(BAABankListResult.class, "BAABankListResult")
                .map(new Func1<Object, BACNbkBank>() {
                    @Override
                    public BACNbkBank call(Object cache) {
                        return findBank((BAABankListResult) cache);
                    }

                    public BACNbkBank findBank(BAABankListResult result) {
                        if (result != null && !EmptyCheck.isEmpty(result.nbkBanks)) {
                            for (BACNbkBank item : result.nbkBanks) {
                                // A cached bank only matches when its bankAccess is non-empty. A
                                // match with an empty list is skipped and yields null, which
                                // forces the network path below.
                                if (item.bankId == bankId && !CollectionUtils.isEmpty(item.bankAccess)) {
                                    return item;
                                }
                            }
                        }
                        return null;
                    }
                })
                .flatMap(new Func1<BACNbkBank, Observable<BACNbkBank>>() {
                    @Override
                    public Observable<BACNbkBank> call(BACNbkBank cache) {
                        return resolveBank(cache);
                    }

                    @SuppressWarnings("unchecked")
                    public Observable<BACNbkBank> resolveBank(final BACNbkBank bank) {
                        return Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Object subscriber) {
                                subscribeResolved((Subscriber)subscriber);
                            }

                            public void subscribeResolved(final Subscriber<? super BACNbkBank> subscriber) {
                                // Reached with either the cached match or null. The cache stage
                                // only returns banks with a non-empty bankAccess, so this shortcut
                                // is taken for every cache hit.
                                if (bank != null && bank.bankAccess != null) {
                                    subscriber.onNext(bank);
                                    subscriber.onCompleted();
                                    return;
                                }
                                // Passing null requests the complete list without lastUpdateTime
                                // and merges with nothing. The fetched result is still saved under
                                // the shared key.
                                Subscription bindLoaderSubscription = requestBankList(null)
                                        .map(new Func1<Object, BACNbkBank>() {
                                                @Override
                                                public BACNbkBank call(Object result) {
                                                        return searchBank((BAABankListResult) result);
                                                    }

                                                public BACNbkBank searchBank(BAABankListResult result) {
                                                    if (result != null
                                                            && !EmptyCheck.isEmpty(result.nbkBanks)) {
                                                        for (BACNbkBank item : result.nbkBanks) {
                                                            // Unlike the cache lookup, the fresh list matches on
                                                            // bankId alone, so a bank without bankAccess can
                                                            // pass on to validation, which then rejects it.
                                                            if (item.bankId == bankId) {
                                                                return item;
                                                            }
                                                        }
                                                    }
                                                    return null;
                                                }
                                        })
                                        .subscribe(new BaseSubscriber() {
                                            @Override
                                            public void onNext(Object result) {
                                                onBankFound((BACNbkBank) result);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                subscriber.onError(e);
                                            }

                                            public void onBankFound(BACNbkBank result) {
                                                super.onNext(result);
                                                // A missing bank becomes a BizException rather than
                                                // an empty completion, so downstream receives either
                                                // one bank or an error.
                                                if (result == null) {
                                                    subscriber.onError(new BizException("无法获取该网银信息！"));
                                                } else {
                                                    subscriber.onNext(result);
                                                    subscriber.onCompleted();
                                                }
                                            }
                                        });
                                subscriber.add(Subscriptions.create(new Action0() {
                                    @Override
                                    public void call() {
                                        bindLoaderSubscription.unsubscribe();
                                    }
                                }));
                            }
                        });
                    }
                })
                .flatMap(new Func1<BACNbkBank, Observable<BACNbkBank>>() {
                    @Override
                    public Observable<BACNbkBank> call(BACNbkBank result) {
                        return validateBank(result);
                    }

                    @SuppressWarnings("unchecked")
                    public Observable<BACNbkBank> validateBank(final BACNbkBank bank) {
                        return Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Object subscriber) {
                                subscribeValidated((Subscriber)subscriber);
                            }

                            public void subscribeValidated(Subscriber<? super BACNbkBank> subscriber) {
                                // A bank marked unavailable and a bank left with no usable access
                                // both end in the same BizException message.
                                if (!bank.isAvailable) {
                                    subscriber.onError(new BizException("该网银暂停服务！"));
                                } else {
                                    if (bank.bankAccess != null
                                            && bank.bankAccess.size() > 0) {
                                        // Both loops run from the last index down, so removing
                                        // index i does not shift the items still to be visited.
                                        // The lists are edited in place on the bank object itself.
                                        // Example: bankAccess [A available with types [t1
                                        // available, t2 unavailable], B unavailable] removes B at
                                        // i=1, then removes t2 at j=1 and keeps t1. A is kept, and
                                        // the bank is emitted with one access holding one type.
                                        for (int i = bank.bankAccess.size() - 1; i >= 0; i--) {
                                            final BACNbkBankAccess access = bank.bankAccess.get(i);
                                            if (access != null && access.isAvailable
                                                    && access.accessInputLoginTypes != null
                                                    && access.accessInputLoginTypes.size() > 0) {

                                                    for (int j = access.accessInputLoginTypes.size() - 1;
                                                         j >= 0; j--) {
                                                            final BACNbkAccessInputLoginType
                                                                    inputLoginType = access.accessInputLoginTypes.get(j);
                                                            if (inputLoginType == null || !inputLoginType.isAvailable) {
                                                                access.accessInputLoginTypes.remove(j);
                                                            }
                                                    }
                                                    if (access.accessInputLoginTypes == null
                                                            || access.accessInputLoginTypes.size() <= 0) {
                                                        // An access whose login types were all removed is
                                                        // dropped too, the same as an access that had none
                                                        // to begin with.
                                                        bank.bankAccess.remove(i);
                                                    }
                                            } else {
                                                bank.bankAccess.remove(i);
                                            }
                                        }
                                        if (bank.bankAccess == null || bank.bankAccess.size() <= 0) {
                                            subscriber.onError(new BizException("该网银暂停服务！"));
                                            return;
                                        }
                                        subscriber.onNext(bank);
                                        subscriber.onCompleted();
                                        return;
                                    }
                                    // Reached when bankAccess is null or empty before any pruning.
                                    subscriber.onError(new BizException("该网银暂停服务！"));
                                    return;
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Requests the detailed entry list through SdkCore.getBankCache(). The result passes through
     * ResultObservables.toObservableWithData, and only its data part is emitted.
     */
    public static Observable<BACNbkDetailedEntryListResult.Data> loadDetailedEntryList(long bookId) {
        BAANbkDetailedEntryListRequest request = new BAANbkDetailedEntryListRequest();
        return SdkCore.getBankCache().entryList(request)
                .flatMap(new Func1() {
                    @Override
                    public Observable<BACNbkDetailedEntryListResult> call(Object result) {
                        return wrapResult((BACNbkDetailedEntryListResult) result);
                    }

                    public Observable<BACNbkDetailedEntryListResult> wrapResult(BACNbkDetailedEntryListResult result) {
                        return ResultObservables.toObservableWithData(result);
                    }
                })
                .map(new Func1<Object, BACNbkDetailedEntryListResult.Data>() {
                        @Override
                        public BACNbkDetailedEntryListResult.Data call(Object result) {
                                return extractData((BACNbkDetailedEntryListResult) result);
                            }

                        public BACNbkDetailedEntryListResult.Data extractData(BACNbkDetailedEntryListResult result) {
                            return result.getData();
                        }
                });
    }

    /**
     * Emits the entry with the given id. With force false, the cached entry list may be used; when
     * that list lacks the id, the whole lookup repeats with force true so the list is fetched from
     * the network. With force true, a missing id ends in an error.
     */
    public static Observable<BACNbkEntry> loadEntry(final long entryId, final boolean force) {
        return findEntryById(entryId, force)
                .flatMap(new Func1<BACNbkEntry, Observable<BACNbkEntry>>() {
                    @Override
                    public Observable<BACNbkEntry> call(BACNbkEntry result) {
                        return resolveEntry(result);
                    }

                    @SuppressWarnings("unchecked")
                    public Observable<BACNbkEntry> resolveEntry(final BACNbkEntry entry) {
                        return Observable.create(new Observable.OnSubscribe() {
                                @Override
                                public void call(Object subscriber) {
                                    subscribeEntry((Subscriber)subscriber);
                            }

                            public void subscribeEntry(final Subscriber<? super BACNbkEntry> subscriber) {
                                if (entry != null) {
                                    subscriber.onNext(entry);
                                    subscriber.onCompleted();
                                    return;
                                }
                                // The recursive call passes force true, so it takes the error
                                // branch instead of recursing again; the chain recurses at most
                                // once.
                                if (force) {
                                    subscriber.onError(new Throwable("无法获取该登录信息！"));
                                } else {
                                    loadEntry(entryId, true).subscribe(subscriber);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Finds an entry in the list from loadEntryList by comparing entryId with mId. It emits null
     * when the id is absent, so loadEntry can decide whether to retry.
     */
    private static Observable<BACNbkEntry> findEntryById(final long entryId, final boolean force) {
        return loadEntryList(force)
                .flatMap(new Func1<List<BACNbkEntry>, Observable<BACNbkEntry>>() {
                    @Override
                    public Observable<BACNbkEntry> call(List<BACNbkEntry> result) {
                        return findEntryInList(result);
                    }

                    public Observable<BACNbkEntry> findEntryInList(final List<BACNbkEntry> list) {
                        return Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Object subscriber) {
                                subscribeFound((Subscriber)subscriber);
                            }

                            @SuppressWarnings("unchecked")
                            public void subscribeFound(Subscriber<? super BACNbkEntry> subscriber) {
                                // An empty list is reported as a java.lang.Error, and since it
                                // fails before resolveEntry runs, loadEntry does not retry on it.
                                if (CollectionUtils.isEmpty(list)) {
                                    subscriber.onError(new Error("无该登录信息"));
                                    return;
                                }
                                BACNbkEntry found = null;
                                // The loop does not stop at the first hit, so when ids are
                                // duplicated, the last matching item is the one emitted.
                                for (BACNbkEntry item : list) {
                                    if (item != null
                                            && entryId == item.mId) {
                                        found = item;
                                    }
                                }
                                subscriber.onNext(found);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * Emits the login entries with the same scheme as loadBankList. A usable cache is emitted
     * directly unless force is set; otherwise it is kept as the fallback for a failed request.
     */
    public static Observable<List<BACNbkEntry>> loadEntryList(final boolean force) {
        return BaasCache.loadAsync(BAAEntryListResult.class, "BAAEntryListResult")
                .flatMap(new Func1<Object, Observable<BAAEntryListResult>>() {
                    @Override
                    public Observable<BAAEntryListResult> call(Object result) {
                        return checkEntryCache((BAAEntryListResult) result);
                    }

                    @SuppressWarnings("unchecked")
                    public Observable<BAAEntryListResult> checkEntryCache(final BAAEntryListResult cache) {
                        return Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Object subscriber) {
                                subscribeEntryCache((Subscriber)subscriber);
                            }

                            @SuppressWarnings("unchecked")
                            public void subscribeEntryCache(final Subscriber<? super BAAEntryListResult> subscriber) {
                                BAAEntryListResult alaCache = null;
                                if (cache != null) {
                                    // A cache is usable only when its first detailed entry and
                                    // that entry's entry object exist and accessName is non-empty.
                                    // Any other cache is neither emitted nor kept as a fallback.
                                    if (!CollectionUtils.isEmpty(cache.entries)
                                            && !CollectionUtils.isEmpty(cache.entries)
                                            && cache.entries.get(0) != null
                                            && cache.entries.get(0).entry != null
                                            && !StringUtils3.isEmpty(cache.entries.get(0).entry.accessName)) {

                                        if (!force) {
                                            subscriber.onNext(cache);
                                            subscriber.onCompleted();
                                            return;
                                        }
                                        alaCache = cache;
                                    }
                                    // Logged for every non-null cache, usable or not, before the
                                    // network request starts.
                                    Logger2.debug("BAABindLoader", "cache time:" + cache.lastUptTime
                                                                    + "   status:" + cache.status
                                                                    + "   date:" + cache.entries);
                                }


                                final BAAEntryListResult finalAlaCache = alaCache;
                                // The request is made with null, so no lastUpdateTime is sent and
                                // the status helper receives no cache.
                                Subscription bindLoaderSubscription =
                                        requestEntryList(null).subscribe(new Subscriber() {
                                            @Override
                                            public void onNext(Object result) {
                                                emitEntries((BAAEntryListResult) result);
                                            }

                                            // Left empty because emitEntries already completes the
                                            // outer subscriber after the single result.
                                            @Override
                                            public void onCompleted() {
                                            }

                                            // Unlike in loadBankList, a failure with no fallback
                                            // is forwarded as the original throwable, not wrapped
                                            // in a BizException.
                                            @Override
                                            public void onError(Throwable e) {
                                                // try use cache
                                                if (finalAlaCache != null) {
                                                    subscriber.onNext(finalAlaCache);
                                                    subscriber.onCompleted();
                                                } else {
                                                    subscriber.onError(e);
                                                }
                                            }

                                            public void emitEntries(BAAEntryListResult result) {
                                                subscriber.onNext(result);
                                                subscriber.onCompleted();
                                            }
                                        });
                                subscriber.add(Subscriptions.create(new Action0() {
                                    @Override
                                    public void call() {
                                        bindLoaderSubscription.unsubscribe();
                                    }
                                }));
                            }
                        });
                    }
                })
                .map(new Func1<Object, List<BACNbkEntry>>() {
                    @Override
                    public List<BACNbkEntry> call(Object result) {
                        return extractEntries((BAAEntryListResult) result);
                    }

                    public List<BACNbkEntry> extractEntries(BAAEntryListResult result) {
                        List<BACNbkEntry> list = new ArrayList<>();
                        if (result != null) {
                            if (!CollectionUtils.isEmpty(result.entries)) {
                                // Copying stops at the first null detailed entry or null entry, so
                                // items after it are left out. A null or empty result gives an
                                // empty list, never null.
                                for (BACNbkDetailedEntry detailedEntry : result.entries) {
                                    if (detailedEntry == null
                                            || detailedEntry.entry == null) {
                                        break;
                                    }
                                    list.add(detailedEntry.entry);
                                }
                                return list;
                            }
                        }
                        return list;
                    }
                });
    }

    /**
     * Fetches the entry list, filters it by status together with the given cache, and saves the
     * passed result as JSON before emitting it on the main thread. Unlike requestBankList, no
     * local merge happens; cache may be null.
     */
    private static Observable<BAAEntryListResult> requestEntryList(BAAEntryListResult cache) {
        BAAEntryListRequest request = new BAAEntryListRequest();
        if (cache != null) {
            if (cache.lastUptTime != null) {
                request.lastUpdateTime = cache.lastUptTime;
            }
        }

        return SdkCore.getNetworkRepo().fetchEntryList(request)
                .flatMap(new Func1() {
                    @Override
                    public Observable<BAAEntryListResult> call(Object result) {
                        return filterEntryResult((BAAEntryListResult) result);
                    }

                    public Observable<BAAEntryListResult> filterEntryResult(BAAEntryListResult result) {
                        // The cache goes to the helper along with the status and the result. With
                        // null, the helper runs with no earlier data.
                        return ResultHelper.filterUnSucceedAfterMerge(result.status, cache, result);
                    }
                })
                .flatMap(new Func1() {
                    @Override
                    public Observable<BAAEntryListResult> call(Object result) {
                        return persistAndEmit((BAAEntryListResult) result);
                    }

                    public Observable<BAAEntryListResult> persistAndEmit(final BAAEntryListResult result) {
                        return Observable.create(new Observable.OnSubscribe() {
                                    @Override
                                    public void call(Object subscriber) {
                                        subscribeSave((Subscriber)subscriber);
                                    }

                                    @SuppressWarnings("unchecked")
                                    public void subscribeSave(Subscriber<? super BAAEntryListResult> subscriber) {
                                        // Stored under the key that loadEntryList reads, so the
                                        // next non-forced load can be served from it if it passes
                                        // the usability check.
                                        BaasCache.saveAsync(new Gson().toJson(result), "BAAEntryListResult");
                                        subscriber.onNext(result);
                                        subscriber.onCompleted();
                                    }
                                }).subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

    /**
     * Disables one entry by id and emits the data part of the returned detailed entry list after
     * it passes ResultObservables.toObservable.
     */
    public static Observable<BACNbkDetailedEntryListResult.Data> disableEntry(long entryId) {
        BACNbkEntryDisableRequest request = new BACNbkEntryDisableRequest();
        request.entryId = entryId;
        return SdkCore.getBankCache().disableEntry(request)
                .flatMap(new Func1() {
                    @Override
                    public Observable<BACNbkDetailedEntryListResult> call(Object result) {
                        return wrapResult((BACNbkDetailedEntryListResult) result);
                    }

                    public Observable<BACNbkDetailedEntryListResult> wrapResult(BACNbkDetailedEntryListResult result) {
                        return ResultObservables.toObservable(result);
                    }
                })
                .map(new Func1<Object, BACNbkDetailedEntryListResult.Data>() {
                    @Override
                    public BACNbkDetailedEntryListResult.Data call(Object result) {
                        return extractData((BACNbkDetailedEntryListResult) result);
                    }

                    public BACNbkDetailedEntryListResult.Data extractData(BACNbkDetailedEntryListResult result) {
                        return result.getData();
                    }
                });
    }

    /**
     * Turns off auto sync for one entry. Only after that result passes
     * ResultObservables.toObservable does it reload the detailed entry list, which it emits in
     * place of the sync result.
     */
    public static Observable<BACNbkDetailedEntryListResult.Data> closeAutoSync(long entryId) {
        BACCloseAutoSyncRequest request = new BACCloseAutoSyncRequest();
        request.entryId = entryId;
        return SdkCore.getBankCache().closeAutoSync(request)
                .flatMap(new Func1() {
                    @Override
                    public Observable<BACCloseAutoSyncResult> call(Object result) {
                        return wrapResult((BACCloseAutoSyncResult) result);
                    }

                    public Observable<BACCloseAutoSyncResult> wrapResult(BACCloseAutoSyncResult result) {
                        return ResultObservables.toObservable(result);
                    }
                })
                .flatMap(new Func1<BACCloseAutoSyncResult, Observable<BACNbkDetailedEntryListResult.Data>>() {
                    @Override
                    public Observable<BACNbkDetailedEntryListResult.Data> call(BACCloseAutoSyncResult result) {
                        return reloadDetails(result);
                    }

                    public Observable<BACNbkDetailedEntryListResult.Data> reloadDetails(BACCloseAutoSyncResult result) {
                        return loadDetailedEntryList(0);
                    }
                });
    }

    /**
     * Forces network loads of the bank and entry lists so their results are saved for later
     * non-forced calls. The returned Subscriptions are not kept.
     */
    public static void preload() {
        loadBankList(true).subscribe(new BaseSubscriber());
        loadEntryList(true).subscribe(new BaseSubscriber());
        loadDetailedEntryList(0);
    }

    /**
     * Passes the fetched agreement status through unchanged; each item is re-emitted by a one-item
     * observable that completes after it.
     */
    public static Observable<BAAGetIsAgreeAlaResult> fetchAgreementStatus() {
        return SdkCore.getNetworkRepo().fetchAgreementStatus()
                .flatMap(new Func1<BAAGetIsAgreeAlaResult, Observable<BAAGetIsAgreeAlaResult>>() {
                            @Override
                            public Observable<BAAGetIsAgreeAlaResult> call(BAAGetIsAgreeAlaResult agreement) {
                                return wrapAgreement(agreement);
                            }

                            @SuppressWarnings("unchecked")
                            public Observable<BAAGetIsAgreeAlaResult> wrapAgreement(final BAAGetIsAgreeAlaResult agreement) {
                                return Observable.create(new Observable.OnSubscribe() {
                                    @Override
                                    public void call(Object subscriber) {
                                        subscribeAgreement((Subscriber)subscriber);
                                    }

                                    public void subscribeAgreement(Subscriber<? super BAAGetIsAgreeAlaResult> subscriber) {
                                        subscriber.onNext(agreement);
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                });
    }

    /**
     * Returns the network call as is, without caching or status filtering.
     */
    public static Observable<BAABanner> fetchBanner() {
        return SdkCore.getNetworkRepo().fetchBanner();
    }
}
