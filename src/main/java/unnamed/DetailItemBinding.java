/*
 * Data binding for an expandable detail row. The detail layout shows only while expanded, and
 * three label rows (apply date, repay card number, loan sum) are filled from a ShowDetailDataInfo.
 * Each row whose text is null or empty is hidden. The two setters OR dirty bits under the lock and
 * request a rebind; executeBindings takes the bits and recomputes and writes only the affected
 * values. Nothing is observed through onFieldChange, so a change inside the info object shows only
 * after setDetailInfo is called again.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DetailItemBinding extends DetailItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, mapBindings finds all seven views through their layout tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout detailLayout;

    public DetailItemBinding(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the root detail layout, 1, 3 and 5 are the row layouts, and 2, 6
        // and 4 are their texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DetailItemBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: this binding registers neither variable as an observable.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            );
        // The lookup tags are cleared now that every view is held in a field.
        this.applyDateLayout.setTag(null);
        this.loanSumLayout.setTag(null);
        this.repayCardNoLayout.setTag(null);
        // Index 0, the root, is kept here because it is the view that expanded shows or hides.
        this.detailLayout = (LinearLayout) bindings[0];
        this.detailLayout.setTag(null);
        this.applyDateText.setTag(null);
        this.repayCardNoText.setTag(null);
        this.loanSumText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit and belongs to both masks used in executeBindings
                // (0x5 and 0x6), so a full bind redoes the visibility and all three rows.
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
        // Only ids 29 and 35 return true; any other id returns false and changes nothing.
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
            // 0x1 marks expanded as changed; it affects only the detail layout's visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setDetailInfo(@Nullable com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo detailInfo) {
        this.detailInfo = detailInfo;
        synchronized(this) {
            // 0x2 marks the info as changed; it drives all three rows but not the expanded
            // visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered and so no change callbacks
        // arrive.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together under the lock means a setter that runs during
            // the bind queues a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailInfoRepayCardNo = null;
        boolean expanded = this.expanded;
        java.lang.String detailInfoApplyDateMD = null;
        com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo detailInfo = this.detailInfo;
        boolean detailInfoRepayCardNoIsNullOrEmptyDetailInfoRepayCardNo = false;
        int expandedAndroidVisible = 0;
        int detailInfoApplyDateIsNullOrEmptyDetailInfoApplyDateAndroidVisibleGone = 0;
        boolean detailInfoLoanSumIsNullOrEmptyDetailInfoLoanSum = false;
        java.lang.String detailInfoLoanSum = null;
        boolean detailInfoApplyDateIsNullOrEmptyDetailInfoApplyDate = false;
        int detailInfoRepayCardNoIsNullOrEmptyDetailInfoRepayCardNoAndroidVisibleGone = 0;
        int detailInfoLoanSumIsNullOrEmptyDetailInfoLoanSumAndroidVisibleGone = 0;

        // Example: after setExpanded(false) only 0x1 is set, so this block yields GONE for the
        // layout and the row block below is skipped.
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

                // With a null info all three strings stay null, so each isNullOrEmpty is true and
                // every row is GONE.
                if (detailInfo != null) {
                    // read detailInfo.repayCardNo
                    detailInfoRepayCardNo = detailInfo.getRepayCardNo();
                    // read detailInfo.applyDateMD
                    detailInfoApplyDateMD = detailInfo.getApplyDateMD();
                    // read detailInfo.loanSum
                    detailInfoLoanSum = detailInfo.getLoanSum();

                }
                // read StringUtils2.isNullOrEmpty(detailInfo.repayCardNo)
                detailInfoRepayCardNoIsNullOrEmptyDetailInfoRepayCardNo = StringUtils2.isNullOrEmpty(detailInfoRepayCardNo);
                // read StringUtils2.isNullOrEmpty(detailInfo.applyDateMD)
                detailInfoApplyDateIsNullOrEmptyDetailInfoApplyDate = StringUtils2.isNullOrEmpty(detailInfoApplyDateMD);
                // read StringUtils2.isNullOrEmpty(detailInfo.loanSum)
                detailInfoLoanSumIsNullOrEmptyDetailInfoLoanSum = StringUtils2.isNullOrEmpty(detailInfoLoanSum);
                if((dirtyFlags & 0x6L) != 0) {
                    if(detailInfoRepayCardNoIsNullOrEmptyDetailInfoRepayCardNo) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(detailInfoApplyDateIsNullOrEmptyDetailInfoApplyDate) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(detailInfoLoanSumIsNullOrEmptyDetailInfoLoanSum) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read StringUtils2.isNullOrEmpty(detailInfo.repayCardNo) ? View.GONE : View.VISIBLE
                    detailInfoRepayCardNoIsNullOrEmptyDetailInfoRepayCardNoAndroidVisibleGone = detailInfoRepayCardNoIsNullOrEmptyDetailInfoRepayCardNo ? android.view.View.GONE : android.view.View.VISIBLE;


                    // read StringUtils2.isNullOrEmpty(detailInfo.applyDateMD) ? View.GONE : View.VISIBLE
                    detailInfoApplyDateIsNullOrEmptyDetailInfoApplyDateAndroidVisibleGone = detailInfoApplyDateIsNullOrEmptyDetailInfoApplyDate ? android.view.View.GONE : android.view.View.VISIBLE;


                    // read StringUtils2.isNullOrEmpty(detailInfo.loanSum) ? View.GONE : View.VISIBLE
                    detailInfoLoanSumIsNullOrEmptyDetailInfoLoanSumAndroidVisibleGone = detailInfoLoanSumIsNullOrEmptyDetailInfoLoanSum ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Example: an info with loanSum "" and the other two set hides only the loan-sum row, yet
        // all three text setters still run.
        if ((dirtyFlags & 0x6L) != 0) {
            this.applyDateLayout.setVisibility(detailInfoApplyDateIsNullOrEmptyDetailInfoApplyDateAndroidVisibleGone);
            this.loanSumLayout.setVisibility(detailInfoLoanSumIsNullOrEmptyDetailInfoLoanSumAndroidVisibleGone);
            this.repayCardNoLayout.setVisibility(detailInfoRepayCardNoIsNullOrEmptyDetailInfoRepayCardNoAndroidVisibleGone);
            TextViewBindings.setText(this.applyDateText, detailInfoApplyDateMD);
            TextViewBindings.setText(this.repayCardNoText, detailInfoRepayCardNo);
            TextViewBindings.setText(this.loanSumText, detailInfoLoanSum);
        }
        // The detail layout is written last, and only when 0x1 or 0x4 is set.
        if ((dirtyFlags & 0x5L) != 0) {
            this.detailLayout.setVisibility(expandedAndroidVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
