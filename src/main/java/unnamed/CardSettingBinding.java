/*
 * Data binding for a row that mirrors a FilterItem onto its views. The title goes into value,
 * getValue into subtitle, highlighted into the icon's visibility, clickable into the divider's
 * visibility, and visible into the container's clickable state. Setters and property-change
 * callbacks OR bits into mDirtyFlags under the object lock. executeBindings takes and clears those
 * bits in one step, then reads and writes only the pieces whose bits are set.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotra.creditcard.R;

public class CardSettingBinding extends CardItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Puts the view with this id at index 5 of the array that mapBindings returns, where the
        // private constructor reads it.
        sViewsWithIds.put(R.id.rightSttting, 5);
    }

    public CardSettingBinding(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array; the private constructor unpacks indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CardSettingBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: slot 0, the FilterItem registered in setItemViewModel.
        super(bindingComponent, root, 1
            , (ImageView) bindings[4]
            , (View) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[1]
            );
        this.icon.setTag(null);
        this.divider.setTag(null);
        this.subtitle.setTag(null);
        this.container.setTag(null);
        this.value.setTag(null);
        setRootTag(root);
        // Queues a first full bind so the views match the model before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate-all bit, and every test in executeBindings includes it
                // (0x11, 0x13, 0x15, 0x19), so every view is rewritten. The value is assigned
                // rather than ORed because a full bind covers all the other bits.
                mDirtyFlags = 0x10L;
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 30 is the id of the item view model variable
        if (30 == variableId) {
            setItemViewModel((FilterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemViewModel(@Nullable FilterItem ItemViewModel) {
        // Registers the new item as local field 0 so that its property changes come back through
        // onFieldChange.
        updateRegistration(0, ItemViewModel);
        this.itemViewModel = ItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemViewModel((FilterItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps item property ids to dirty bits: 0 (all properties) to 0x1, 16 to 0x2 (the visible
     * read), 27 to 0x4 (clickable), and 19 to 0x8 (value). Returning true requests a rebind; any
     * other id returns false and is ignored.
     */
    private boolean onChangeItemViewModel(FilterItem ItemViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and reset happen together under the lock, so a change arriving during the
            // bind sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringItemViewModelGetTitle = null;
        boolean ItemViewModelHighlighted = false;
        java.lang.String itemViewModelValue = null;
        boolean itemViewModelClickable = false;
        boolean itemViewModelVisible = false;
        int iconAndroidVisible = 0;
        int dividerAndroidVisible = 0;
        FilterItem itemViewModel = this.itemViewModel;

        // 0x1f is the union of all five input bits; when none is set, nothing is read or written.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                // A null item keeps the defaults of null texts and false flags, so the icon and
                // divider become GONE and the container is not clickable.
                if (itemViewModel != null) {
                    // read itemViewModel.getTitle()
                    javaLangStringItemViewModelGetTitle = itemViewModel.getTitle();
                    // read itemViewModel.getHighlighted()
                    ItemViewModelHighlighted = itemViewModel.getHighlighted();
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(ItemViewModelHighlighted) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    iconAndroidVisible = ItemViewModelHighlighted ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (itemViewModel != null) {
                    // read itemViewModel.getValue()
                    itemViewModelValue = itemViewModel.getValue();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (itemViewModel != null) {
                    // read itemViewModel.getClickable()
                    itemViewModelClickable = itemViewModel.getClickable();
                }
                if((dirtyFlags & 0x15L) != 0) {
                    if(itemViewModelClickable) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    dividerAndroidVisible = itemViewModelClickable ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (itemViewModel != null) {
                    // read itemViewModel.getVisible()
                    itemViewModelVisible = itemViewModel.getVisible();
                }
            }
        }
        // Writes use the same masks as the reads, so a change to clickable alone (0x4) touches
        // only the divider.
        if ((dirtyFlags & 0x11L) != 0) {
            this.icon.setVisibility(iconAndroidVisible);
            TextViewBindings.setText(this.value, javaLangStringItemViewModelGetTitle);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.divider.setVisibility(dividerAndroidVisible);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindings.setText(this.subtitle, itemViewModelValue);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.container.setClickable(itemViewModelVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
