package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of the card data tab (fragment_card_detail_data): eight rows, one view model.
 */
public abstract class CardDetailFragmentBinding extends ViewDataBinding {
    public final CardItemBinding itemOne;
    public final CardItemBinding itemTwo;
    public final CardItemBinding itemThree;
    public final CardItemBinding itemFour;
    public final CardItemBinding itemFive;
    public final CardItemBinding itemSix;
    public final CardItemBinding itemSeven;
    public final CardItemBinding itemEight;
    @Bindable
    protected FilterOptions viewModel;

    protected CardDetailFragmentBinding(BindingComponent bindingComponent, View root, int localFieldCount,
                                        CardItemBinding itemOne, CardItemBinding itemTwo,
                                        CardItemBinding itemThree, CardItemBinding itemFour,
                                        CardItemBinding itemFive, CardItemBinding itemSix,
                                        CardItemBinding itemSeven, CardItemBinding itemEight) {
        super(bindingComponent, root, localFieldCount);
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
        this.itemEight = itemEight;
    }

    public abstract void setViewModel(FilterOptions viewModel);
}
