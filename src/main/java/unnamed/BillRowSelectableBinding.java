/*
 * Base for the selectable bill-import row binding. It has the same bound PageView and
 * BillImportGuide and the same six public views as the email row, so a subclass can show the guide
 * in an identical layout.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.ui.view.CTextView;

public abstract class BillRowSelectableBinding extends ViewDataBinding {
    @Bindable
    protected PageView item;
    @Bindable
    protected BillImportGuide detail;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final CTextView primaryText;
    @NonNull
    public final CTextView secondaryText;
    @NonNull
    public final TextView amount;
    @NonNull
    public final ImageView arrow;

    /**
     * n is the number of observable local fields for ViewDataBinding; the subclass passes 1, for
     * the detail.
     */
    protected BillRowSelectableBinding(final BindingComponent bindingComponent, final View root, final int n, final View divider, final ImageView icon, final CTextView primaryText, final CTextView secondaryText, final TextView amount, final ImageView arrow) {
        super(bindingComponent, root, n);
        this.divider = divider;
        this.icon = icon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.amount = amount;
        this.arrow = arrow;
    }
}
