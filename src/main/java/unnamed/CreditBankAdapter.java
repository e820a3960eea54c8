package unnamed;

import android.content.Context;

import com.lanrovan.creditcardmgr.vo.CreditNetBank;

import java.util.List;

/**
 * The import hub's name for the net-bank list adapter: its data are the adapter's banks.
 */
public class CreditBankAdapter extends NetBankListAdapter {

    public CreditBankAdapter(Context context) {
        super(context);
    }

    public void setData(List<CreditNetBank> data) {
        setBanks(data);
    }

    public List<CreditNetBank> getData() {
        return getBanks();
    }
}
