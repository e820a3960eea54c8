package unnamed;

import com.google.gson.reflect.TypeToken;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkBank;

import java.util.List;

import rx.Observable;

/**
 * The online banks one can bind, from the bind modules' bank list (BankEntryRepository: its cache,
 * refreshed when asked), in this module's type.
 */
public class BankLoader {

    public static Observable<List<BAANbkBank>> load(boolean refresh) {
        return BankEntryRepository.loadBankList(refresh)
                .map(new rx.functions.Func1<Object, List<BAANbkBank>>() {
                    @Override
                    public List<BAANbkBank> call(Object banks) {
                        return BindAccService.convert(banks, new TypeToken<List<BAANbkBank>>() { });
                    }
                });
    }
}
