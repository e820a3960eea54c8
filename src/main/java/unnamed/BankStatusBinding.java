/*
 * Binds a layout whose root is a RelativeLayout holding a ListView and a TextView, and passes
 * those two views on to BaseBinding. The layout has no bound variables. The dirty flags only
 * record whether a first binding pass is still pending, and executeBindings just clears them, so
 * no view is changed here.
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

import com.lanrovan.android.R;

public class BankStatusBinding extends BaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;

    static {
        // The listview and bank_status_view ids map to slots 1 and 2 of the array that mapBindings
        // fills; slot 0 holds the root layout cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listview, 1);
        sViewsWithIds.put(R.id.bank_status_view, 2);
    }

    public BankStatusBinding(@Nullable final BindingComponent bindingComponent, @NonNull final View root) {
        // The array has to exist before super can receive its elements, and a constructor can't
        // run statements before super, so a private constructor unpacks the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BankStatusBinding(final BindingComponent bindingComponent, final View root, final Object[] array) {
        super(bindingComponent, root, 0, (TextView) array[2], (ListView) array[1]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) array[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the single bit 1, which replaces the -1 set above, and schedules executeBindings.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        return true;
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
}
