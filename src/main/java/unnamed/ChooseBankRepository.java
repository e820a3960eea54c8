package unnamed;

import com.lanrovan.android.billimport.entity.ChooseBank;
import com.lanrovan.android.billimport.entity.ChooseBankListEntity;

import java.util.ArrayList;

public class ChooseBankRepository  extends ListenerRegistry {
    /**
     * Never returns null. An absent or empty saved list yields a new empty list, which makes
     * BankListPresenter fetch from the network.
     */
    public ArrayList<ChooseBank> getChooseBanks() {
        ChooseBankListEntity entity = BankListStore.getChooseBankList();
        if (entity != null && !CollectionUtils.isEmpty(entity.list))
            return entity.list;
        return new ArrayList<>();
    }
}
