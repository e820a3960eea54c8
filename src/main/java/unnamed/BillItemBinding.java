/*
 * Base for the bill-item layout binding. It holds the bound PageView and BankItem2, which its
 * subclass sets and reads, and exposes the logo, name, divider and arrow views as public fields so
 * callers can reach them without lookups.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lanrovan.creditcardmgr.ui.view.BIDraweeView;
import com.lanrovan.creditcardmgr.ui.view.CTextView;

public abstract class BillItemBinding extends ViewDataBinding {
    @Bindable
    protected PageView item;
    @Bindable
    protected BankItem2 bill;
    @NonNull
    public final BIDraweeView logo;
    @NonNull
    public final CTextView name;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView arrow;

    /**
     * n is the count of observable local fields passed to ViewDataBinding; the subclass passes 1,
     * for the bill.
     */
    protected BillItemBinding(final BindingComponent bindingComponent, final View root, final int n, final BIDraweeView logo, final CTextView name, final View divider, final ImageView arrow) {
        super(bindingComponent, root, n);
        this.logo = logo;
        this.name = name;
        this.divider = divider;
        this.arrow = arrow;
    }
}
