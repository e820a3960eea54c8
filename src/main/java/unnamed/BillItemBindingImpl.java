/*
 * Fills a bank row from a BankItem2 and sends a tap on the row to the bound PageView. Each setter
 * stores its value, sets a bit in mDirtyFlags under the lock and requests a rebind.
 * executeBindings then takes and clears the flags and updates only the views whose inputs changed.
 * The bill is also observed as local field 0, so a BindingIds.all change on it marks it dirty
 * again through onFieldChange.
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
import com.lanrovan.creditcardmgr.ui.view.CTextView;

public class BillItemBindingImpl extends BillItemBinding implements ClickListeners.ClickCallback {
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
        // right_arrow_iv and divider land in slots 3 and 4. The root, logo and name fill slots 0,
        // 1 and 2, which the constructor casts and whose tags it clears.
        sViewsWithIds.put(R.id.right_arrow_iv, 3);
        sViewsWithIds.put(R.id.divider, 4);
    }

    public BillItemBindingImpl(@Nullable final BindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private BillItemBindingImpl(final BindingComponent bindingComponent, final View root, final Object[] array) {
        super(bindingComponent, root, 1, (BIDraweeView) array[1], (CTextView) array[2], (View) array[4], (ImageView) array[3]);
        this.mDirtyFlags = -1L;
        this.logo.setTag(null);
        this.name.setTag(null);
        this.rootLayout = (LinearLayout) array[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.clickListener = new ClickListeners(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any pending bill or item bits are folded into bit
            // 0x4, which every mask in executeBindings includes.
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
        // An unknown id returns false, telling the caller this layout has no such variable.
        if (BindingIds.data == n) {
            this.setBill((BankItem2) o);
        } else if (BindingIds.item == n) {
            this.setItem((PageView) o);
        } else {
            variable = false;
        }
        return variable;
    }

    public void setBill(@Nullable final BankItem2 bill) {
        // Moves observation of local field 0 to the new bill, so its later changes arrive at
        // onFieldChange with n equal to 0.
        this.updateRegistration(0, bill);
        this.bill = bill;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BindingIds.data);
        super.requestRebind();
    }

    public void setItem(@Nullable final PageView item) {
        // The item is not observed and feeds no view, so it only sets bit 0x2, which no mask in
        // executeBindings covers.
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
                b = this.onChangeBill((BankItem2) o, n2);
                break;
            }
        }
        return b;
    }

    private boolean onChangeBill(final BankItem2 bankItem2, final int n) {
        // Only a whole-object change counts; any other property id on the bill returns false and
        // leaves the flags untouched.
        if (n != BindingIds.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        final long mDirtyFlags;
        final BankItem2 bill;
        final PageView item;
        int iconRes = 0;
        String iconUrl = null;
        String bankName = null;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        bill = this.bill;
        item = this.item;
        // bit 0x1: bill changed, bit 0x4: full rebind
        if ((5L & mDirtyFlags) != 0L && bill != null) {
            iconUrl = bill.iconUrl;
            bankName = bill.bankName;
            iconRes = bill.iconRes;
        }
        // Example: after setItem alone the flags are 0x2, and 5 & 0x2 is 0, so these views keep
        // their content. With a null bill the defaults 0, null and null are written, which clears
        // the logo and name.
        if ((5L & mDirtyFlags) != 0L) {
            this.logo.setPlaceHolderRes(iconRes);
            this.logo.setUrl(iconUrl);
            TextViewBindings.setText(this.name, bankName);
        }
        if ((mDirtyFlags & 0x4L) != 0L) {
            BindingAdapters.setOnClick(this.rootLayout, this.clickListener);
        }
    }

    @Override
    public final void onClick(final int n, final View view) {
        // Reads the item and bill at click time, so a later setBill changes the bankId passed
        // without re-attaching the listener; unless both are set the click does nothing.
        final PageView pageView = this.item;
        final BankItem2 bankItem2 = this.bill;
        final boolean itemIsNull = pageView == null;
        boolean hasItem = false;
        if (!itemIsNull) {
            hasItem = true;
        }
        final boolean billIsNull = bankItem2 == null;
        boolean hasBill = false;
        if (!billIsNull) {
            hasBill = true;
        }
        if (hasItem && hasBill) {
            pageView.showCountdown(bankItem2.bankId);
        }
    }
}
