/*
 * View helpers for a loan group. The methods that take a group return a fallback when it is null:
 * false, an empty string or the default loan drawable. isNotLastIndex is plain index arithmetic.
 */
package unnamed;

import com.lanrovan.android.sdkloanlogin.R;
import com.lanrovan.android.sdkloanlogin.vo.SllLoanGroup;

public class LoanGroupHelper {

    public boolean hasRedirectUrl(SllLoanGroup group) {
        if(group == null){
            return false;
        }
        return !StringUtils3.isEmpty(group.getRedirectUrl());
    }

    public String getProductName(SllLoanGroup group) {
        if(group == null){
            return "";
        }
        return group.getProductName();
    }

    public String getSecondTitleOrDefault(SllLoanGroup group) {
        if(group == null){
            return "";
        }
        // An empty subtitle is replaced by a fixed display string.
        return StringUtils3.isEmpty(group.getSecondTitle()) ? "支持同步" : group.getSecondTitle();
    }

    public String getIconUrl(SllLoanGroup group) {
        if(group == null){
            return "";
        }
        return group.getIcon();
    }

    public int getIconResId(SllLoanGroup group) {
        if(group == null){
            return R.drawable.sll_loan_default;
        }
        // A non-null group gets the drawable named after its product code, which may itself fall
        // back to the default.
        return LoanIconResolver.getLoanIconRes(group.getProductCode());
    }

    public boolean isNotLastIndex(int index, int size) {
       // With size 3, index 2 is last and gives false; indexes 0 and 1 give true.
       return index != size - 1;
    }
}
