/*
 * Binding for a bank status layout with a list view and a status text view, which writes no data
 * into those views. The constructor lets mapBindings fill a three-slot array from the view tree,
 * hands slots 1 and 2 to the base class, keeps slot 0 as the root and schedules a first rebind.
 * The dirty flag only records that a rebind is pending; executeBindings clears it without touching
 * any view.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.android.sdkmanuallogin.R;

public class SmlBankStatusBinderImpl extends SmlBankStatusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includeBinding;
    @Nullable
    private static final SparseIntArray viewIdMap;
    @NonNull
    private final RelativeLayout rootLayout;

    static {
        includeBinding = null;
        // Slot numbers for the two views found by id; slot 0, the root, is not in the map.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.listview, 1);
        viewIdMap.put(R.id.bank_status_view, 2);
    }


    public SmlBankStatusBinderImpl(@Nullable DataBindingComponent bindingComponent,   @NonNull View view_) {
        this(bindingComponent, view_, mapBindings(bindingComponent, view_, 3, includeBinding, viewIdMap));
    }


    private SmlBankStatusBinderImpl(DataBindingComponent bindingComponent,   View root_, Object[] bindings) {
        super(bindingComponent, root_, 0
                , (TextView) bindings[2]
                , (ListView) bindings[1]
        );
        this.rootLayout =   (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    /**
     * Set to -1 once the base constructor returns, then the constructor's invalidateAll replaces
     * it with 1.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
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
        return variableSet;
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
    }

}
