package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvotra.creditcard.R;

/**
 * Binds fragment_card_detail_data: its eight included rows take the rows of the FilterOptions.
 */
public class FragmentCardDetailDataBindingImpl extends CardDetailFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        String[] names = new String[8];
        int[] indexes = new int[8];
        int[] layouts = new int[8];
        for (int i = 0; i < 8; i++) {
            names[i] = "item_card_detail_data";
            indexes[i] = i + 1;
            layouts[i] = R.layout.item_card_detail_data;
        }
        sIncludes.setIncludes(0, names, indexes, layouts);
    }

    @NonNull
    private final LinearLayout rootLayout;

    public FragmentCardDetailDataBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentCardDetailDataBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CardItemBinding) bindings[1]
            , (CardItemBinding) bindings[2]
            , (CardItemBinding) bindings[3]
            , (CardItemBinding) bindings[4]
            , (CardItemBinding) bindings[5]
            , (CardItemBinding) bindings[6]
            , (CardItemBinding) bindings[7]
            , (CardItemBinding) bindings[8]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private CardItemBinding[] items() {
        return new CardItemBinding[]{itemOne, itemTwo, itemThree, itemFour, itemFive, itemSix, itemSeven, itemEight};
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        for (CardItemBinding item : items()) {
            item.invalidateAll();
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        for (CardItemBinding item : items()) {
            if (item.hasPendingBindings()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (VIEW_MODEL == variableId) {
            setViewModel((FilterOptions) variable);
            return true;
        }
        return false;
    }

    /** Variable id of the view model. */
    static final int VIEW_MODEL = 31;

    @Override
    public void setViewModel(@Nullable FilterOptions viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FilterOptions viewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.itemOne.setItemViewModel(viewModel.getBillCycle());
            this.itemTwo.setItemViewModel(viewModel.getBillDay());
            this.itemThree.setItemViewModel(viewModel.getCreditLimit());
            this.itemFour.setItemViewModel(viewModel.getRepayDay());
            this.itemSix.setItemViewModel(viewModel.getPoints());
            this.itemSeven.setItemViewModel(viewModel.getNearbyBranches());
            this.itemEight.setItemViewModel(viewModel.getAnnualFee());
        }
        for (CardItemBinding item : items()) {
            item.executePendingBindings();
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
