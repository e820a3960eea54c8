/*
 * Binds a bank item to a row with a logo, a title, a divider and an arrow. The constructor
 * collects five views, clears the tags on the logo, title and root, and marks the binding dirty.
 * setViewModel stores the item and sets bit 0x1; invalidateAll sets 0x2. executeBindings clears
 * the flags and, when either bit was set, pushes the item's index, subtitle and title into the
 * logo's placeholder, the logo URL and the title text.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrovan.android.sdkmanuallogin.R;
import com.lanrovan.android.sdkmanuallogin.ui.SmlCTextView;
import com.lanrovan.android.sdkmanuallogin.ui.SmlDraweeView;

public class SmlRightArrowBinderImpl extends SmlRightArrowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includeBinding;
    @Nullable
    private static final SparseIntArray viewIdMap;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        includeBinding = null;
        // Only the arrow and the divider are found by id; slots 1 and 2 hold the logo and title,
        // whose tags the constructor clears.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.right_arrow_iv, 3);
        viewIdMap.put(R.id.divider, 4);
    }


    public SmlRightArrowBinderImpl(@Nullable DataBindingComponent bindingComponent,   @NonNull View view_) {
        this(bindingComponent, view_, mapBindings(bindingComponent, view_, 5, includeBinding, viewIdMap));
    }


    private SmlRightArrowBinderImpl(DataBindingComponent bindingComponent,   View root_, Object[] bindings) {
        super(bindingComponent, root_, 0
                , (SmlDraweeView) bindings[1]
                , (SmlCTextView) bindings[2]
                , (View) bindings[4]
                , (ImageView) bindings[3]
        );
        this.logoImage.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout =   (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    /**
     * The constructor's invalidateAll replaces this -1 with 0x2.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the bank item variable is accepted; other ids return false.
        if (BindingIds.bankItem == variableId) {
            setViewModel((BankItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The item is not registered as an observed field, so later changes inside it trigger no
     * rebind; calling setViewModel again refreshes the row.
     */
    public void setViewModel(@Nullable BankItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.bankItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            String viewModelSubtitle = null;
            String viewModelTitle = null;
            int viewModelIndex = 0;
            BankItem viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no item the logo gets placeholder 0 and a null URL, and the title gets
                // null.
                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.subtitle;
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                    // read viewModel.index
                    viewModelIndex = viewModel.index;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.logoImage.setPlaceHolderRes(viewModelIndex);

            this.logoImage.setUrl(viewModelSubtitle);
            TextViewBindings.setText(this.titleText, viewModelTitle);
        }
    }

}
