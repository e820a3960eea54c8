/*
 * Base binding for a summary row fed by an ImportEntryViewModel. It exposes the logo, title and
 * subtitle views and declares setSummary, so callers can bind the model without knowing the
 * subclass.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanrovan.creditcardmgr.ui.view.BIDraweeView;
import com.lanrovan.creditcardmgr.ui.view.CTextView;

public abstract class BillSummaryBinding extends ViewDataBinding {
    @Bindable
    protected ImportEntryViewModel summary;
    @NonNull
    public final BIDraweeView logo;
    @NonNull
    public final CTextView subtitle;
    @NonNull
    public final CTextView title;

    /**
     * n is the observable local field count; the subclass passes 1, for the summary.
     */
    protected BillSummaryBinding(final BindingComponent bindingComponent, final View root, final int n, final BIDraweeView logo, final CTextView subtitle, final CTextView title) {
        super(bindingComponent, root, n);
        this.logo = logo;
        this.subtitle = subtitle;
        this.title = title;
    }

    public abstract void setSummary(@Nullable final ImportEntryViewModel summary);
}
