/*
 * Shows an ImportEntryViewModel as a row with a logo, title and subtitle, shows or hides the row
 * from its checked state, and on a tap passes the model's action URL back to the model. Unlike the
 * other rows, it tracks single properties. onFieldChange turns a tag, title or subtitle
 * notification into its own dirty bit, so executeBindings re-reads and rewrites only that view.
 * Replacing the summary or a BindingIds.all change sets 0x1, and invalidateAll sets 0x10; either
 * one refreshes everything.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.lanrovan.creditcardmgr.ui.view.BIDraweeView;
import com.lanrovan.creditcardmgr.ui.view.CTextView;

public class BillSummaryBindingImpl extends BillSummaryBinding implements ClickListeners.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map is needed, because every slot the constructor uses comes from a view whose tag it
     * then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener;

    public BillSummaryBindingImpl(@Nullable final BindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BillSummaryBindingImpl(final BindingComponent bindingComponent, final View root, final Object[] array) {
        // subtitle is slot 3 and title is slot 2, the reverse of the argument order.
        super(bindingComponent, root, 1, (BIDraweeView) array[1], (CTextView) array[3], (CTextView) array[2]);
        this.mDirtyFlags = -1L;
        this.logo.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        this.rootLayout = (LinearLayout) array[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.clickListener = new ClickListeners(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-rebind bit, above the four per-property bits 0x1 to 0x8.
            this.mDirtyFlags = 16L;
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
            this.setSummary((ImportEntryViewModel) o);
        } else {
            variable = false;
        }
        return variable;
    }

    @Override
    public void setSummary(@Nullable final ImportEntryViewModel summary) {
        // Observes the new summary as local field 0, so its property notifications reach
        // onFieldChange.
        this.updateRegistration(0, summary);
        this.summary = summary;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BindingIds.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        boolean b = false;
        switch (n) {
            case 0: {
                b = this.onChangeSummary((ImportEntryViewModel) o, n2);
                break;
            }
        }
        return b;
    }

    private boolean onChangeSummary(final ImportEntryViewModel importEntryViewModel, final int n) {
        // The bits are 0x1 for the whole summary, 0x2 for the tag, 0x4 for the title and 0x8 for
        // the subtitle. An id not listed here returns false, and the flags stay unchanged.
        if (n == BindingIds.all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (n == BindingIds.tag) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (n == BindingIds.title) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (n == BindingIds.subtitle) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        final long mDirtyFlags;
        final ImportEntryViewModel summary;
        final String tag;
        boolean checked = false;
        String subtitle = null;
        String title = null;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        summary = this.summary;
        // each text is refreshed when the summary or its own property changed
        if ((0x1FL & mDirtyFlags) != 0x0L) {
            // Each getter runs only under its own mask: its property bit plus 0x1 and 0x10. That
            // gives tag 0x13, checked 0x11, subtitle 0x19 and title 0x15. Example: a title
            // notification gives flags 0x4. Then 0x15 & 0x4 is non-zero while the other three
            // masks give 0, so only getTitle is called and only the title view is set.
            if ((mDirtyFlags & 0x13L) != 0x0L && summary != null) {
                tag = summary.getTag();
            } else {
                tag = null;
            }
            if ((mDirtyFlags & 0x11L) != 0x0L && summary != null) {
                checked = summary.isChecked();
            }
            if ((mDirtyFlags & 0x19L) != 0x0L && summary != null) {
                subtitle = summary.getSubtitle();
            }
            if ((mDirtyFlags & 0x15L) != 0x0L && summary != null) {
                title = summary.getTitle();
            }
        } else {
            // This branch is reached only when no bit is set, and every write below is masked too,
            // so these defaults are never applied.
            checked = false;
            tag = null;
            subtitle = null;
            title = null;
        }
        if ((mDirtyFlags & 0x13L) != 0x0L) {
            // The tag is used as the logo's image URL.
            this.logo.setUrl(tag);
        }
        if ((mDirtyFlags & 0x19L) != 0x0L) {
            TextViewBindings.setText(this.subtitle, subtitle);
        }
        if ((mDirtyFlags & 0x15L) != 0x0L) {
            TextViewBindings.setText(this.title, title);
        }
        if ((mDirtyFlags & 0x10L) != 0x0L) {
            BindingAdapters.setOnClick(this.rootLayout, this.clickListener);
        }
        if ((mDirtyFlags & 0x11L) != 0x0L) {
            // No per-property bit covers checked, so visibility follows isChecked only when the
            // summary is replaced or a full rebind runs; a null summary leaves checked false.
            BindingAdapters.setVisible(this.rootLayout, checked);
        }
    }

    @Override
    public final void onClick(final int n, final View view) {
        // With no summary bound the click does nothing; otherwise the model receives the result of
        // its own getActionUrl().
        final ImportEntryViewModel summary = this.summary;
        final boolean b = summary != null;
        if (b) {
            summary.handleActionUrl(summary.getActionUrl());
        }
    }
}
