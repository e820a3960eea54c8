package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo;

/**
 * Binding of the loan facts block (layout_loan_info): apply date, loan sum and repay card.
 */
abstract public class DetailItemBaseBinding extends ViewDataBinding {
    @Bindable
    protected boolean expanded;
    @Bindable
    protected ShowDetailDataInfo detailInfo;
    @NonNull
    public final LinearLayout applyDateLayout;
    @NonNull
    public final LinearLayout loanSumLayout;
    @NonNull
    public final LinearLayout repayCardNoLayout;
    @NonNull
    public final TextView applyDateText;
    @NonNull
    public final TextView loanSumText;
    @NonNull
    public final TextView repayCardNoText;

    protected DetailItemBaseBinding(BindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout applyDateLayout
        , LinearLayout loanSumLayout
        , LinearLayout repayCardNoLayout
        , TextView applyDateText
        , TextView loanSumText
        , TextView repayCardNoText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.applyDateLayout = applyDateLayout;
        this.loanSumLayout = loanSumLayout;
        this.repayCardNoLayout = repayCardNoLayout;
        this.applyDateText = applyDateText;
        this.loanSumText = loanSumText;
        this.repayCardNoText = repayCardNoText;
    }
}
