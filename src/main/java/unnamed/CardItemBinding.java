package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Binding of one row of the card data tab (item_card_detail_data).
 */
public abstract class CardItemBinding extends ViewDataBinding {
    public final ImageView icon;
    public final View divider;
    public final TextView hint;
    public final TextView subtitle;
    public final RelativeLayout container;
    public final TextView value;
    @Bindable
    protected FilterItem itemViewModel;

    protected CardItemBinding(BindingComponent bindingComponent, View root, int localFieldCount,
                              ImageView icon, View divider, TextView hint, TextView subtitle,
                              RelativeLayout container, TextView value) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.divider = divider;
        this.hint = hint;
        this.subtitle = subtitle;
        this.container = container;
        this.value = value;
    }

    public abstract void setItemViewModel(FilterItem itemViewModel);
}
