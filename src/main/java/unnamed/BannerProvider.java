/*
 * Supplies the banner list from the operation config, first from the local file cache and then
 * from the server. The inner source emits a cached result at once if one exists. It then asks the
 * server for changes since that result's lastUpdateTime, or since 0 when nothing is cached or the
 * cache read fails. A server success is written back to the cache and emitted, a failure emits
 * null, and both end the stream. The final map turns each result into its bannerInfos, or null.
 */
package unnamed;

import rx.functions.Func1;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import rx.functions.Action0;
import com.lanrovan.lib.extension.remote.protocol.msgpack.ResultHelper;
import com.lanrovan.sdk.bindcommon.protocol.request.BACOperationConfigRequest;
import com.lanrovan.sdk.bindcommon.protocol.result.BACOperationConfigResult;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACBannerInfo;

import java.util.List;

public class BannerProvider extends CachedProvider<List<BACBannerInfo>> {
  @Override
  protected Observable<List<BACBannerInfo>> createObservable() {
    return Observable.create(new Observable.OnSubscribe<BACOperationConfigResult>() {
      @Override
      public void call(final Subscriber<? super BACOperationConfigResult> subscriber) {
        // The cache and fetch subscriptions are both tied to the outer subscriber, so
        // unsubscribing downstream stops whichever step is running.
        Subscription s = BaasFileCache.loadFromCache(BACOperationConfigResult.class, "BAAOperationConfigResult").subscribe(new Subscriber<BACOperationConfigResult>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            requestConfig(0);
          }

          @Override
          public void onNext(BACOperationConfigResult configResult) {
            handleResult(configResult);
          }

          private void handleResult(BACOperationConfigResult configResult) {
            if (configResult != null) {
              subscriber.onNext(configResult);
              // Example: a cached result with lastUpdateTime 1500 is emitted first, then the
              // request carries lastUptTime 1500; if that fetch fails, downstream sees the cached
              // banners followed by null.
              requestConfig(configResult.lastUpdateTime.longValue());
            } else {
              requestConfig(0);
            }
          }

          private void requestConfig(long lastUpdateTime) {

            BACOperationConfigRequest request = new BACOperationConfigRequest();
            request.lastUptTime = lastUpdateTime;
            Subscription fetchSubscription = SdkCore.getDeprecatedConfig().fetchOperationConfig(request).flatMap(new Func1<BACOperationConfigResult, Observable<BACOperationConfigResult>>() {
              @Override
              public Observable<BACOperationConfigResult> call(BACOperationConfigResult result) {
                // Results whose status is not a success become an error here, which lands in
                // onError below.
                return ResultHelper.filterUnSucceed(result.status, result);
              }
            }).subscribe(new Subscriber<BACOperationConfigResult>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                // null is emitted before completion so the map yields null banners instead of the
                // stream ending in an error.
                subscriber.onNext(null);
                subscriber.onCompleted();
              }

              @Override
              public void onNext(BACOperationConfigResult r) {
                handleResult(r);
              }

              private void handleResult(BACOperationConfigResult r) {
                BaasFileCache.saveToCache(r, "BAAOperationConfigResult");
                subscriber.onNext(r);
                subscriber.onCompleted();
              }
            });

            subscriber.add(rx.subscriptions.Subscriptions.create(new Action0() {
              @Override
              public void call() {
                fetchSubscription.unsubscribe();
              }
            }));
          }
        });

        subscriber.add(rx.subscriptions.Subscriptions.create(new Action0() {
          @Override
          public void call() {
            s.unsubscribe();
          }
        }));
      }
    }).map(new Func1<BACOperationConfigResult, List<BACBannerInfo>>() {
      @Override
      public List<BACBannerInfo> call(BACOperationConfigResult bacOperationConfigResult) {
        return bacOperationConfigResult == null ? null : bacOperationConfigResult.bannerInfos;
      }
    });
  }
}
