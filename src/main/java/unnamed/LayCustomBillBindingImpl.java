package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.android.R;
import com.lanrovan.creditcardmgr.ui.view.BIDraweeView;

/**
 * Binding of lay_custom_bill, the other-bill entries of the import hub: up to four entries with a
 * title, a subtitle and an image; a tap follows the entry's link.
 */
public class LayCustomBillBindingImpl extends ViewDataBinding implements View.OnClickListener {
    private static final int[] ENTRIES = {R.id.custom_bill_first, R.id.custom_bill_second, R.id.custom_bill_third, R.id.custom_bill_fourth};
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        for (int i = 0; i < ENTRIES.length; i++) {
            sViewsWithIds.put(ENTRIES[i], i + 1);
        }
    }

    private final View[] entries = new View[ENTRIES.length];
    private OtherBillViewModel bills;
    private long mDirtyFlags = -1L;

    public LayCustomBillBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, ENTRIES.length + 1, null, sViewsWithIds));
    }

    private LayCustomBillBindingImpl(BindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 1);
        for (int i = 0; i < entries.length; i++) {
            entries[i] = (View) views[i + 1];
            entries[i].setOnClickListener(this);
        }
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private ImportEntryViewModel entry(int i) {
        switch (i) {
            case 0:
                return bills.getFirstBanner();
            case 1:
                return bills.getSecondBanner();
            case 2:
                return bills.getThirdBanner();
            default:
                return bills.getFourthBanner();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < entries.length && bills != null; i++) {
            if (v == entries[i]) {
                entry(i).handleActionUrl(entry(i).getActionUrl());
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BindingIds.data) {
            return variableId == BindingIds.item;
        }
        bills = (OtherBillViewModel) variable;
        updateRegistration(0, bills);
        invalidateAll();
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        for (int i = 0; i < entries.length && bills != null; i++) {
            ImportEntryViewModel entry = entry(i);
            entries[i].setVisibility(entry.isTitleEmpty() ? View.GONE : View.VISIBLE);
            TextViewBindings.setText((TextView) entries[i].findViewById(R.id.custom_bill_title), entry.getTitle());
            TextViewBindings.setText((TextView) entries[i].findViewById(R.id.custom_bill_subtitle), entry.getSubtitle());
            ((BIDraweeView) entries[i].findViewById(R.id.custom_bill_icon)).setUrl(entry.getTag());
        }
    }
}
