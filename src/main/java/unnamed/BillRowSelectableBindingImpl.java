/*
 * Binds a BillImportGuide's manual title, description and tag into a list row and hands taps on
 * the row to the bound PageView. The setters and onFieldChange OR bits into mDirtyFlags (0x1
 * detail, 0x2 item, 0x4 full rebind) under the lock and request a rebind. executeBindings takes a
 * snapshot of the bits, clears the field and writes only the views covered by the bits that are
 * set. The detail is observed as local field 0, so a BindingIds.all notification on it has the
 * same effect as calling setDetail again.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.R;
import com.lanrovan.creditcardmgr.ui.view.CTextView;

/**
 * Shows the manual fields of a BillImportGuide. Unlike the email row it never sets the amount
 * colour, and a click calls showLoading, which opens the manual import.
 */
public class BillRowSelectableBindingImpl extends BillRowSelectableBinding implements ClickListeners.ClickCallback {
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
        // icon_iv, right_arrow_iv and divider take slots 4, 5 and 6. The root and the three text
        // views fill slots 0 to 3, and the constructor clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_iv, 4);
        sViewsWithIds.put(R.id.right_arrow_iv, 5);
        sViewsWithIds.put(R.id.divider, 6);
    }

    public BillRowSelectableBindingImpl(@Nullable final BindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BillRowSelectableBindingImpl(final BindingComponent bindingComponent, final View root, final Object[] array) {
        // secondaryText is slot 1, amount slot 2 and primaryText slot 3, so the argument order
        // does not follow the slot order.
        super(bindingComponent, root, 1, (View) array[6], (ImageView) array[4], (CTextView) array[3], (CTextView) array[1], (TextView) array[2], (ImageView) array[5]);
        this.mDirtyFlags = -1L;
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.amount.setTag(null);
        this.rootLayout = (LinearLayout) array[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.clickListener = new ClickListeners(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any pending detail or item bits are folded into the
            // full-rebind bit.
            this.mDirtyFlags = 4L;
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
        // Returns false for an unknown id, so the caller can tell this layout has no such
        // variable.
        if (BindingIds.data == n) {
            this.setDetail((BillImportGuide) o);
        } else if (BindingIds.item == n) {
            this.setItem((PageView) o);
        } else {
            variable = false;
        }
        return variable;
    }

    public void setDetail(@Nullable final BillImportGuide detail) {
        this.updateRegistration(0, detail);
        this.detail = detail;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BindingIds.data);
        super.requestRebind();
    }

    public void setItem(@Nullable final PageView item) {
        // Sets bit 0x2, which no mask in executeBindings covers, so no view is redrawn; the item
        // is only read in onClick.
        this.item = item;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        boolean b = false;
        switch (n) {
            case 0: {
                b = this.onChangeDetail((BillImportGuide) o, n2);
                break;
            }
        }
        return b;
    }

    private boolean onChangeDetail(final BillImportGuide billImportGuide, final int n) {
        // Property changes other than BindingIds.all are ignored and return false.
        if (n == BindingIds.all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        final BillImportGuide detail;
        final PageView item;
        final String manualTitle;
        final String manualDesc;
        final String manualTag;
        final boolean hasManualTag;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        detail = this.detail;
        item = this.item;
        // Example: with flags 0x4 after invalidateAll and the detail still null, the else branch
        // runs, so both texts are cleared and the tag is hidden.
        if ((mDirtyFlags & 0x5L) != 0x0L && detail != null) {
            manualTitle   = detail.manualTitle;
            manualDesc    = detail.manualDesc;
            manualTag     = detail.manualTag;
            hasManualTag  = detail.hasManualTag();
        } else {
            manualTitle   = null;
            manualDesc    = null;
            manualTag     = null;
            hasManualTag  = false;
        }
        // only the local copy of the flags records which visibility branch was taken
        if ((mDirtyFlags & 0x5L) != 0x0L) {
            if (hasManualTag) {
                mDirtyFlags |= 0x10L;
            } else {
                mDirtyFlags |= 0x8L;
            }
        }
        int visibility;
        // A missing or false manual tag makes the amount GONE, so it takes no space in the row.
        if (hasManualTag) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        if ((mDirtyFlags & 0x5L) != 0x0L) {
            TextViewBindings.setText(this.primaryText, manualDesc);
            TextViewBindings.setText(this.secondaryText, manualTitle);
            // These views are written only under mask 0x5, so a call to setItem alone leaves them
            // as they are.
            this.amount.setVisibility(visibility);
            TextViewBindings.setText(this.amount, manualTag);
        }
        if ((mDirtyFlags & 0x4L) != 0x0L) {
            BindingAdapters.setOnClick(this.rootLayout, this.clickListener);
        }
    }

    @Override
    public final void onClick(final int n, final View view) {
        // Reads the item at click time, so a later setItem takes effect without re-attaching the
        // listener; a null item makes the click do nothing.
        final PageView pageView = this.item;
        final boolean b = pageView != null;
        if (b) {
            pageView.showLoading();
        }
    }
}
