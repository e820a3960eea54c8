/*
 * Abstract data-binding base for a detail layout. It holds two bindable values, an expanded flag
 * and a ShowDetailDataInfo. It also holds the four views that a subclass resolves from its layout
 * and hands to the constructor. A subclass setter stores the values, and the subclass's
 * executeBindings reads them and writes to these views.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo;

abstract public class AbstractDetailBinding extends ViewDataBinding {
    /**
     * RepayCycleBinding's setExpanded writes this flag, and its executeBindings turns it into the
     * container's visibility.
     */
    @Bindable
    protected boolean expanded;
    @Bindable
    protected ShowDetailDataInfo detailInfo;
    // views
    @NonNull
    public final LinearLayout repayCycleLayout;
    @NonNull
    public final LinearLayout repayDateLayout;
    @NonNull
    public final TextView repayCycleText;
    @NonNull
    public final TextView descriptionText;

    /**
     * The views are stored exactly as passed, so a subclass must pass them in this order;
     * localFieldCount goes unchanged to ViewDataBinding.
     */
    protected AbstractDetailBinding(BindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout repayCycleLayout
        , LinearLayout repayDateLayout
        , TextView repayCycleText
        , TextView descriptionText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.repayCycleLayout = repayCycleLayout;
        this.repayDateLayout = repayDateLayout;
        this.repayCycleText = repayCycleText;
        this.descriptionText = descriptionText;
    }
}
