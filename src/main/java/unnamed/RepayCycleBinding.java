/*
 * Data binding for the repay-cycle part of a detail view. It shows or hides the container from the
 * expanded flag. It writes the repay cycle text and the description from the ShowDetailDataInfo
 * held by AbstractDetailBinding, using a fixed text when the description is null or empty. Setters
 * OR dirty bits under the lock and request a rebind; executeBindings takes the bits and writes
 * only what they select.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotra.creditcard.R;

public class RepayCycleBinding extends AbstractDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These two ids fill slots 3 and 4, which are passed as repayDateLayout and
        // repayCycleLayout; because they are found by id, their tags are not cleared below.
        sViewsWithIds.put(R.id.ll_repay_date, 3);
        sViewsWithIds.put(R.id.ll_repay_cycle, 4);
    }
    // views
    @NonNull
    private final LinearLayout containerLayout;

    public RepayCycleBinding(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the container, 1 the description text, 2 the repay cycle text, and 3
        // and 4 the layouts above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RepayCycleBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // The container is the root slot and is the view that expanded shows or hides.
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.repayCycleText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit and belongs to both masks 0x5 and 0x6, so the
                // first bind sets the visibility and both texts.
                mDirtyFlags = 0x4L;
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
        // Any other id is refused with false, and nothing is stored.
        boolean variableSet = true;
        // 29 is the id of the expanded variable, 35 the one of the detail info
        if (29 == variableId) {
            setExpanded((boolean) variable);
        }
        else if (35 == variableId) {
            setDetailInfo((com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized(this) {
            // 0x1 reaches only the visibility write; the 0x2 set in setDetailInfo reaches only the
            // two texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setDetailInfo(@Nullable com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo detailInfo) {
        this.detailInfo = detailInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * Nothing is observed, so a change inside the info object shows only after setDetailInfo is
     * called again.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are taken and cleared in one locked step, so a setter running during the
            // bind triggers a later pass instead of being dropped.
            mDirtyFlags = 0;
        }
        java.lang.String detailInfoDescription = null;
        boolean expanded = this.expanded;
        java.lang.String detailInfoRepayCycleString = null;
        com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo detailInfo = this.detailInfo;
        boolean detailInfoDescriptionIsNullOrEmptyDetailInfoDescription = false;
        int expandedAndroidVisible = 0;
        java.lang.String detailInfoDescriptionIsNullOrEmptyDetailInfoDescriptionAndroidStringDescription = null;

        if ((dirtyFlags & 0x5L) != 0) {
                if(expanded) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
                    expandedAndroidVisible = expanded ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // A null info leaves both strings null, so the description falls back to the fixed
                // text and the cycle text receives null.
                if (detailInfo != null) {
                    // read detailInfo.description
                    detailInfoDescription = detailInfo.getDescription();
                    // read detailInfo.repayCycleString
                    detailInfoRepayCycleString = detailInfo.getRepayCycleString();

                }
                // read StringUtils2.isNullOrEmpty(detailInfo.description)
                detailInfoDescriptionIsNullOrEmptyDetailInfoDescription = StringUtils2.isNullOrEmpty(detailInfoDescription);
                if((dirtyFlags & 0x6L) != 0) {
                    if(detailInfoDescriptionIsNullOrEmptyDetailInfoDescription) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // an empty description falls back to a fixed placeholder text
                    detailInfoDescriptionIsNullOrEmptyDetailInfoDescriptionAndroidStringDescription = detailInfoDescriptionIsNullOrEmptyDetailInfoDescription ? "\u6682\u65e0\u5907\u6ce8" : detailInfoDescription;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.containerLayout.setVisibility(expandedAndroidVisible);
        }
        // Example: setDetailInfo with description "" and cycle "x" sets only 0x2, so the
        // visibility write is skipped and "x" and the fixed text go into the two TextViews.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindings.setText(this.repayCycleText, detailInfoRepayCycleString);
            TextViewBindings.setText(this.descriptionText, detailInfoDescriptionIsNullOrEmptyDetailInfoDescriptionAndroidStringDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
