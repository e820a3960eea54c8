package unnamed;

import com.google.gson.reflect.TypeToken;
import com.lanrovan.sdk.bindacc.protocol.vo.BAABroker;

import java.util.List;

import rx.Observable;

/**
 * The brokers one can bind, from the bind modules' broker list (BrokerRepository: its cache,
 * refreshed when asked), in this module's type.
 */
public class BrokerLoader {

    public static Observable<List<BAABroker>> load(boolean refresh) {
        return BrokerRepository.getBrokerList(refresh)
                .map(new rx.functions.Func1<Object, List<BAABroker>>() {
                    @Override
                    public List<BAABroker> call(Object brokers) {
                        return BindAccService.convert(brokers, new TypeToken<List<BAABroker>>() { });
                    }
                });
    }
}
