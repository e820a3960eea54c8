/*
 * Shows a status-dependent image in a title row and, on a tap, passes the title string to the
 * bound PageView. Each of the three setters sets one dirty bit (0x1 title, 0x2 item, 0x4 status)
 * and requests a rebind. executeBindings updates the logo only when the status bit or the
 * full-rebind bit 0x8 is set. Nothing is observed, so only the setters trigger rebinds.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrovan.android.R;
import com.lanrovan.creditcardmgr.ui.view.BIDraweeView;

public class BillTitleBindingImpl extends BillTitleBinding implements ClickListeners.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.right_arrow_iv, 2);
        sViewsWithIds.put(R.id.divider, 3);
    }

    public BillTitleBindingImpl(@Nullable final BindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BillTitleBindingImpl(final BindingComponent bindingComponent, final View root, final Object[] array) {
        // Zero observable local fields are passed, which matches onFieldChange below handling no
        // field.
        super(bindingComponent, root, 0, (View) array[3], (BIDraweeView) array[1], (ImageView) array[2]);
        this.mDirtyFlags = -1L;
        this.logo.setTag(null);
        this.rootLayout = (LinearLayout) array[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.clickListener = new ClickListeners(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with the full-rebind bit 0x8, which both masks in
            // executeBindings include.
            this.mDirtyFlags = 8L;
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
    public boolean setVariable(final int n, @Nullable final Object o) {
        boolean variable = true;
        if (BindingIds.data == n) {
            this.setTitle((String) o);
        } else if (BindingIds.item == n) {
            this.setItem((PageView) o);
        } else if (BindingIds.status == n) {
            // The value must be a non-null Integer: null fails on unboxing with a
            // NullPointerException, and any other type fails with a ClassCastException.
            this.setStatus(((Integer) o).intValue());
        } else {
            variable = false;
        }
        return variable;
    }

    @Override
    public void setTitle(@Nullable final String title) {
        // The title is not written to any view, so its bit 0x1 is outside both masks; it is read
        // only in onClick.
        this.title = title;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BindingIds.data);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable final PageView item) {
        this.item = item;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    public void setStatus(final int status) {
        this.status = status;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(BindingIds.status);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public void executeBindings() {
        final long mDirtyFlags;
        final String title;
        final PageView item;
        final int status;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        title = this.title;
        item = this.item;
        status = this.status;
        // Mask 0xC means the status changed or a full rebind is due. Example: setStatus(2) sets
        // 0x4, and 0xC & 0x4 is non-zero, so setImageResId receives 2. setTitle alone gives 0x1,
        // which skips this call.
        if ((0xCL & mDirtyFlags) != 0x0L) {
            BindingAdapters.setImageResId(this.logo, status);
        }
        if ((mDirtyFlags & 0x8L) != 0x0L) {
            BindingAdapters.setOnClick(this.rootLayout, this.clickListener);
        }
    }

    @Override
    public final void onClick(final int n, final View view) {
        // Reads the title and item at click time, so later setTitle calls change the toast text
        // without re-attaching the listener. A null item makes the click do nothing, while a null
        // title is passed through as it is.
        final PageView pageView = this.item;
        final String s = this.title;
        final boolean b = pageView != null;
        if (b) {
            pageView.showToast(s);
        }
    }
}
