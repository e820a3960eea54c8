/*
 * Supplies the broker list by reading a cached copy first and asking the server only when there is
 * no copy or a refresh is forced. A fetch sends the cache's last-modified time with the request,
 * saves the returned data back to the cache and passes it on. A failed fetch falls back to the
 * cached copy when one exists. Removing a broker account is followed by a reload of the detailed
 * entry list, whose data becomes the result.
 */
package unnamed;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;
import rx.functions.Func1;
import rx.functions.Action0;
import com.lanrovan.sdk.bindcommon.protocol.result.BACNbkDetailedEntryListResult;
import com.lanrovan.sdk.ebanklogin.protocol.request.BAABrokerListRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.BAARemoveBrokerAccRequest;
import com.lanrovan.sdk.ebanklogin.protocol.result.BAABrokerListResult;
import com.lanrovan.sdk.ebanklogin.protocol.result.BAARemoveBrokerAccountResult;
import com.lanrovan.sdk.ebanklogin.protocol.vo.BAABroker;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class BrokerRepository {

    /**
     * forceRefresh only decides whether a cached copy may be returned without contacting the
     * server; without a cached copy the server is asked either way.
     */
    public static Observable<List<BAABroker>> getBrokerList(final boolean forceRefresh) {
        // The cached value may be null, and the flatMap below treats null as having no local copy.
        return BaasFileCache.loadFromCache(BAABrokerListResult.Data.class, "BAABrokerListResult")
                // 读取本地数据
                .flatMap(new Func1<BAABrokerListResult.Data, Observable<BAABrokerListResult.Data>>() {
                    @Override
                    public Observable<BAABrokerListResult.Data> call(final BAABrokerListResult.Data data) {
                        return Observable.create(new Observable.OnSubscribe<BAABrokerListResult.Data>() {
                            @Override
                            public void call(final Subscriber<? super BAABrokerListResult.Data> subscriber) {
                                // With no cache, or with forceRefresh true, control moves to the
                                // network branch below.
                                if (data != null && !forceRefresh) {
                                    subscriber.onNext(data);
                                    subscriber.onCompleted();
                                }
                                else {
                                    // The network subscription is attached to the outer subscriber
                                    // just below, so unsubscribing from the returned Observable
                                    // also cancels the pending request.
                                    final Subscription subscription = fetchBrokerList(data).subscribe(new BaseSubscriber<BAABrokerListResult.Data>() {
                                        @Override
                                        public void onNext(final BAABrokerListResult.Data data1) {
                                            subscriber.onNext(data1);
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed fetch reaches the caller as an error only
                                            // when nothing was cached; otherwise the older cached
                                            // copy is emitted and the stream completes normally.
                                            if (data == null) {
                                                subscriber.onError(new BizException("获取券商列表失败！"));
                                            }
                                            else {
                                                subscriber.onNext(data);
                                                subscriber.onCompleted();
                                            }
                                        }
                                    });
                                    subscriber.add(Subscriptions.create(new Action0() {
                                        @Override
                                        public void call() {
                                            subscription.unsubscribe();
                                        }
                                    }));
                                }
                            }
                        });
                    }
                })
                // 提取券商数据
                .map(new Func1<BAABrokerListResult.Data, List<BAABroker>>() {
                    @Override
                    public List<BAABroker> call(BAABrokerListResult.Data data) {
                        // The result is the brokers field of whichever data object arrived, cached
                        // or fresh.
                        return data.brokers;
                    }
                });
    }

    //远程拉取券商列表
    //有可能获取不到数据
    private static Observable<BAABrokerListResult.Data> fetchBrokerList(final BAABrokerListResult.Data localData) {
        BAABrokerListRequest request = new BAABrokerListRequest();
        List<BAABroker> oldData;
        if (localData != null && !EmptyCheck.isEmpty(localData.brokers)) {
            oldData = new ArrayList<BAABroker>(localData.brokers);
        }
        // The cached lastModTime goes into the request, clamped so that a negative value becomes
        // 0; with no cache the field is left as the request object sets it.
        if (localData != null) {
            request.lastModifyTime = Math.max(0, localData.lastModTime);
        }

        return SdkCore.getBankCache().listBrokers(request)
                .flatMap(new Func1<BAABrokerListResult, Observable<BAABrokerListResult>>() {
                    @Override
                    public Observable<BAABrokerListResult> call(BAABrokerListResult result) {
                        return ResultObservables.toObservableWithData(result);
                    }
                })
                .flatMap(new Func1<BAABrokerListResult, Observable<BAABrokerListResult.Data>>() {
                    @Override
                    public Observable<BAABrokerListResult.Data> call(final BAABrokerListResult result) {
                        return Observable.create(new Observable.OnSubscribe<BAABrokerListResult.Data>() {
                            @Override
                            public void call(Subscriber<? super BAABrokerListResult.Data> subscriber) {
                                // The fresh data overwrites the cached copy under the same key
                                // that getBrokerList reads, on a computation thread, and is then
                                // delivered on the Android main thread.
                                BAABrokerListResult.Data data = result.getData();
                                BaasFileCache.saveToCache(data, "BAABrokerListResult");
                                subscriber.onNext(data);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

    /**
     * 移除券商
     * @param brokerAccountId  券商账户券商id
     */
    public static Observable<BACNbkDetailedEntryListResult.Data> removeBrokerAccount(long brokerAccountId) {
        BAARemoveBrokerAccRequest removeBrokerAccRequest = new BAARemoveBrokerAccRequest();
        removeBrokerAccRequest.accountId = brokerAccountId;
        return SdkCore.getBankCache().removeBrokerAccount(removeBrokerAccRequest)
                .flatMap(new Func1<BAARemoveBrokerAccountResult, Observable<BACNbkDetailedEntryListResult.Data>>() {
                    @Override
                    public Observable<BACNbkDetailedEntryListResult.Data> call(BAARemoveBrokerAccountResult result) {
                        // The removal result itself is not used; the emitted value comes from
                        // loadDetailedEntryList(0), and an error from the removal call ends the
                        // stream before any reload.
                        return BankEntryRepository.loadDetailedEntryList(0);
                    }
                });
    }

}
