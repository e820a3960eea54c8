package unnamed;

import com.lanrovan.sdk.bindacc.protocol.result.BAABaseResult;
import com.lanrovan.sdk.bindacc.protocol.result.BAANBKTaobaoInfoResults;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Asks the bind service how the shopping site's login page is driven (its pages, field ids and
 * style sheet). In the test environment the service is the web site the environment setting chose.
 */
public class TaobaoInfoService extends BaseRemoteClient {
    private static final TaobaoInfoService INSTANCE = new TaobaoInfoService();

    /** The service's envelope with the page settings as its data. */
    static class Reply extends BAABaseResult<BAANBKTaobaoInfoResults> {
    }

    private TaobaoInfoService() {
        setSerializer(new JsonSerializer());
    }

    public static TaobaoInfoService getInstance() {
        return INSTANCE;
    }

    public Subscription fetch(Subscriber<BAANBKTaobaoInfoResults> subscriber) {
        String host = BindAccSdk.isTestEnvironment() ? WebUrls.debugHost : "https://service.example";
        return getRequest(host + "/cd/taobao/loginInfo", Reply.class, 5000, 0)
                .flatMap(new Func1<Reply, Observable<BAANBKTaobaoInfoResults>>() {
                    @Override
                    public Observable<BAANBKTaobaoInfoResults> call(Reply reply) {
                        return reply.isSuccess() ? Observable.just(reply.getData())
                                : Observable.<BAANBKTaobaoInfoResults>error(new BizException(reply.getError()));
                    }
                }).subscribe(subscriber);
    }
}
