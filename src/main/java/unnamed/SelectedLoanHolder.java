/*
 * Process-wide holder for two loan group selections, reached through one static instance. The
 * getters return whatever the setters last stored, null before any set; the fields are plain, with
 * no locking.
 */
package unnamed;

import com.lanrovan.android.sdkloanlogin.vo.SllCreditInstallmentList;
import com.lanrovan.android.sdkloanlogin.vo.listdata.SllListLoanGroup;

import java.util.HashMap;

public class SelectedLoanHolder {

    /**
     * Created when the class loads; every getInstance call returns this same object.
     */
    private static final SelectedLoanHolder instance = new SelectedLoanHolder();

    private SllListLoanGroup firstLoanGroup;

    private SllListLoanGroup secondLoanGroup;

    private HashMap<String, SllCreditInstallmentList> creditInstallmentMap = new HashMap<>();

    public SelectedLoanHolder() {
    }

    public static SelectedLoanHolder getInstance() {
        return instance;
    }

    public SllListLoanGroup getFirstLoanGroup() {
        return firstLoanGroup;
    }

    public void setFirstLoanGroup(SllListLoanGroup frontGroup){
        this.firstLoanGroup = frontGroup;
    }

    public SllListLoanGroup getSecondLoanGroup() {
        return secondLoanGroup;
    }

    public void setSecondLoanGroup(SllListLoanGroup backGroup){
        this.secondLoanGroup = backGroup;
    }

}
