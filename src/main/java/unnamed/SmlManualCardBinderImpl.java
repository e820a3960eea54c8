/*
 * Binds a card bill form to the manual card layout and its seven included rows. The constructor
 * collects 21 views and row bindings, hands them to the base class and marks everything dirty.
 * Changes arrive through setViewModel or onFieldChange, which set bits in dirtyFlags;
 * executeBindings takes and clears those bits under the lock, re-reads only the affected form
 * items, re-points each observed item and each row binding at its item, sets the title from the
 * bank's value and then runs every row's own bindings.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.android.sdkmanuallogin.R;
import com.lanrovan.android.sdkmanuallogin.ui.SmlCTextView;

public class SmlManualCardBinderImpl extends SmlManualCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includeBinding;
    @Nullable
    private static final SparseIntArray viewIdMap;
    @NonNull
    private final LinearLayout headerLayout;

    static {
        // Seven included row layouts live inside the view in slot 1; text rows become card-row
        // bindings and edit rows become input-row bindings, in slots 3 to 9 in the order listed.
        includeBinding = new ViewDataBinding.IncludedLayouts(21);
        includeBinding.setIncludes(1, new String[]{"sml_item_manual_card_text",
                "sml_item_manual_card_edit", "sml_item_manual_card_edit",
                "sml_item_manual_card_text", "sml_item_manual_card_text",
                "sml_item_manual_card_edit", "sml_item_manual_card_edit"},
                new int[]{3, 4, 5, 6, 7, 8, 9}, new int[]{R.layout.sml_item_manual_card_text,
                        R.layout.sml_item_manual_card_edit,
                        R.layout.sml_item_manual_card_edit,
                        R.layout.sml_item_manual_card_text,
                        R.layout.sml_item_manual_card_text,
                        R.layout.sml_item_manual_card_edit,
                        R.layout.sml_item_manual_card_edit});

        // Slots 10 to 20 are found by view id; slots 0, 1 and 2 (root, header layout and title
        // text) are not in this map.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rlTitle, 10);
        viewIdMap.put(R.id.tvTitle, 11);
        viewIdMap.put(R.id.ivBack, 12);
        viewIdMap.put(R.id.llSafety, 13);
        viewIdMap.put(R.id.textView, 14);
        viewIdMap.put(R.id.edit_card_header_ly, 15);
        viewIdMap.put(R.id.bank_icon_iv, 16);
        viewIdMap.put(R.id.btnSave, 17);
        viewIdMap.put(R.id.edit_card_bottom_ly, 18);
        viewIdMap.put(R.id.btnDelete, 19);
        viewIdMap.put(R.id.btnSave2, 20);
    }


    public SmlManualCardBinderImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View
            view_) {
        // 21 slots in all: three views outside the id map, seven row bindings and eleven views
        // found by id.
        this(bindingComponent, view_, mapBindings(bindingComponent, view_, 21,
                includeBinding, viewIdMap));
    }


    private SmlManualCardBinderImpl(DataBindingComponent bindingComponent, View root_,
                                    Object[] bindings) {
        // 15 observed local fields, matching the ids 0 to 14 handled by onFieldChange. Field names
        // and view ids differ: titleInput gets btnDelete, subtitleText btnSave, subtitleInput
        // btnSave2, helpIcon ivBack, formLayout the bottom layout and bottomLayout the header
        // layout.
        super(bindingComponent, root_, 15, (RelativeLayout) bindings[0],
                (ImageView) bindings[16], (TextView) bindings[2],
                (SmlBankCardBinding) bindings[7], (SmlCTextView) bindings[19],
                (TextView) bindings[17], (SmlCTextView) bindings[20],
                (SmlInputBinding) bindings[5], (SmlInputBinding) bindings[4]
                , (SmlBankCardBinding) bindings[3], (LinearLayout) bindings[18],
                (LinearLayout) bindings[15], (ImageView) bindings[12],
                (SmlInputBinding) bindings[9], (LinearLayout) bindings[13],
                (SmlInputBinding) bindings[8], (SmlBankCardBinding) bindings[6],
                (RelativeLayout) bindings[10], (TextView) bindings[14],
                (SmlCTextView) bindings[11]);
        // Tags on the three views matched without an id are cleared; setRootTag then stores this
        // binding on the root.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.headerLayout = (LinearLayout) bindings[1];
        this.headerLayout.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    /**
     * Bits: 0x1 bill, 0x4 cardNo, 0x40 repayDate, 0x80 creditLimit, 0x100 billDate, 0x200 the
     * form, 0x400 holder, 0x800 bank, 0x8000 the bank's value, 0x10000 everything. 0x2, 0x8, 0x10,
     * 0x20, 0x1000, 0x2000 and 0x4000 are set by the handlers for local fields 1, 3, 4, 5, 12, 13
     * and 14. The -1 from this initializer is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR, so earlier bits are dropped; 0x10000 alone matches every mask in
            // executeBindings.
            this.dirtyFlags = 0x10000L;
        }
        // Each row is invalidated as well, so the rows rebuild even when their own items did not
        // change.
        this.periodItem.invalidateAll();
        this.rateItem.invalidateAll();
        this.amountItem.invalidateAll();
        this.footerItem.invalidateAll();
        this.cardHeaderItem.invalidateAll();
        this.remarkItem.invalidateAll();
        this.dateItem.invalidateAll();
        requestRebind();
    }

    /**
     * True if this binding has dirty bits or any of the seven rows reports pending work; the rows
     * are checked only once the own flags are clear.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.periodItem.hasPendingBindings()) {
            return true;
        }
        if (this.rateItem.hasPendingBindings()) {
            return true;
        }
        if (this.amountItem.hasPendingBindings()) {
            return true;
        }
        if (this.footerItem.hasPendingBindings()) {
            return true;
        }
        if (this.cardHeaderItem.hasPendingBindings()) {
            return true;
        }
        if (this.remarkItem.hasPendingBindings()) {
            return true;
        }
        if (this.dateItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the card bill form variable is accepted; any other id returns false and changes
        // nothing.
        if (BindingIds.cardBillForm == variableId) {
            setViewModel((CardBillForm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CardBillForm viewModel) {
        // Local field 9 now observes the new form, so its property changes reach
        // onViewModelChanged; 0x200 then forces every item to be re-read.
        updateRegistration(9, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BindingIds.cardBillForm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; each handler turns a change into a
        // dirty bit and returns true so that a rebind is scheduled.
        switch (localFieldId) {
            case 0:
                return onBillChanged((FormItem) object, fieldId);
            case 1:
                return onInputItem1Changed((SmlInputBinding) object, fieldId);
            case 2:
                return onCardNoChanged((FormItem) object, fieldId);
            case 3:
                return onCardItem3Changed((SmlBankCardBinding) object, fieldId);
            case 4:
                return onCardItem4Changed((SmlBankCardBinding) object, fieldId);
            case 5:
                return onCardItem5Changed((SmlBankCardBinding) object, fieldId);
            case 6:
                return onRepayDateChanged((FormItem) object, fieldId);
            case 7:
                return onCreditLimitChanged((FormItem) object, fieldId);
            case 8:
                return onBillDateChanged((FormItem) object, fieldId);
            case 9:
                return onViewModelChanged((CardBillForm) object, fieldId);
            case 10:
                return onHolderChanged((FormItem) object, fieldId);
            case 11:
                return onBankChanged((FormItem) object, fieldId);
            case 12:
                return onInputItem12Changed((SmlInputBinding) object, fieldId);
            case 13:
                return onInputItem13Changed((SmlInputBinding) object, fieldId);
            case 14:
                return onInputItem14Changed((SmlInputBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * A full change on the bill item marks 0x1, the same bit onViewModelChanged sets when the
     * form's bill property changes.
     */
    private boolean onBillChanged(FormItem bill, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onInputItem1Changed(SmlInputBinding inputItem, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onCardNoChanged(FormItem cardNo, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onCardItem3Changed(SmlBankCardBinding cardItem, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onCardItem4Changed(SmlBankCardBinding cardItem, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onCardItem5Changed(SmlBankCardBinding cardItem, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onRepayDateChanged(FormItem repayDate, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onCreditLimitChanged(FormItem creditLimit, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onBillDateChanged(FormItem billDate, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Maps each form property to the same bit as a full change on that item, so replacing an item
     * on the form and a full change inside it refresh the same row; an unknown property id returns
     * false.
     */
    private boolean onViewModelChanged(CardBillForm viewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == BindingIds.bank) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == BindingIds.cardNo) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BindingIds.holder) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == BindingIds.repayDate) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BindingIds.billDate) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == BindingIds.bill) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BindingIds.creditLimit) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onHolderChanged(FormItem holder, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onBankChanged(FormItem bank, int fieldId) {
        // A full change to the bank item sets 0x800, which re-reads the bank and re-points its
        // row; a change to only its value sets 0x8000, which re-reads the value and updates the
        // title but leaves the row's model alone.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == BindingIds.value) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onInputItem12Changed(SmlInputBinding inputItem, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onInputItem13Changed(SmlInputBinding inputItem, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onInputItem14Changed(SmlInputBinding inputItem, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so changes made while the views update
        // set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CardBillForm viewModel = this.viewModel;

        // Locals stay null when their block is skipped; each is used only under a mask covered by
        // the one that reads it, so an untouched row is never handed null.
        FormItem bill = null;

        FormItem cardNo = null;
        String bankValue = null;

        FormItem repayDate = null;

        FormItem creditLimit = null;

        FormItem billDate = null;

        FormItem holder = null;

        FormItem bank = null;

        // 0x18FC5 is the union of every mask below. Example: setViewModel sets 0x200, which is in
        // every mask, so all seven items are read and every row is re-pointed.
        if ((dirtyFlags & 0x18FC5L) != 0) {

            if ((dirtyFlags & 0x10201L) != 0) {

                if (viewModel != null) {
                    bill = viewModel.getBill();
                }
                // Moves the observer for local field 0 onto the bill just read, so later changes
                // on it call onBillChanged.
                updateRegistration(0, bill);

            }
            if ((dirtyFlags & 0x10204L) != 0) {

                if (viewModel != null) {
                    cardNo = viewModel.getCardNo();
                }
                updateRegistration(2, cardNo);
            }
            if ((dirtyFlags & 0x10240L) != 0) {

                if (viewModel != null) {
                    repayDate = viewModel.getRepayDate();
                }
                updateRegistration(6, repayDate);

            }
            if ((dirtyFlags & 0x10280L) != 0) {

                if (viewModel != null) {
                    creditLimit = viewModel.getCreditLimit();
                }
                updateRegistration(7, creditLimit);

            }
            if ((dirtyFlags & 0x10300L) != 0) {

                if (viewModel != null) {
                    billDate = viewModel.getBillDate();
                }
                updateRegistration(8, billDate);

            }
            if ((dirtyFlags & 0x10600L) != 0) {

                if (viewModel != null) {
                    holder = viewModel.getHolder();
                }
                updateRegistration(10, holder);

            }
            // Runs for the whole form, the bank item or only its value; the value is read only
            // when the bank is not null.
            if ((dirtyFlags & 0x18A00L) != 0) {

                if (viewModel != null) {
                    bank = viewModel.getBank();
                }
                updateRegistration(11, bank);

                if (bank != null) {
                    bankValue = bank.getValue();
                }
            }
        }
        // The title shows the bank item's value, and receives null when there is no form or no
        // bank.
        if ((dirtyFlags & 0x18A00L) != 0) {

            TextViewBindings.setText(this.titleText, bankValue);
        }

        if ((dirtyFlags & 0x10300L) != 0) {

            // Row pairing differs from the names: billDate feeds cardHeaderItem, holder
            // amountItem, cardNo rateItem, bank periodItem, creditLimit dateItem, bill remarkItem
            // and repayDate footerItem.
            this.cardHeaderItem.setViewModel(billDate);
        }

        if ((dirtyFlags & 0x10600L) != 0) {

            this.amountItem.setViewModel(holder);
        }

        if ((dirtyFlags & 0x10204L) != 0) {

            this.rateItem.setViewModel(cardNo);
        }

        // 0x8000 is left out of this mask, so a value-only bank change does not re-point this row.
        if ((dirtyFlags & 0x10A00L) != 0) {

            this.periodItem.setViewModel(bank);
        }

        if ((dirtyFlags & 0x10280L) != 0) {

            this.dateItem.setViewModel(creditLimit);
        }

        if ((dirtyFlags & 0x10201L) != 0) {

            this.remarkItem.setViewModel(bill);
        }

        if ((dirtyFlags & 0x10240L) != 0) {

            this.footerItem.setViewModel(repayDate);
        }
        // Each row then runs its own pending bindings within this same pass.
        executeBindingsOn(this.periodItem);
        executeBindingsOn(this.rateItem);
        executeBindingsOn(this.amountItem);
        executeBindingsOn(this.footerItem);
        executeBindingsOn(this.cardHeaderItem);
        executeBindingsOn(this.remarkItem);
        executeBindingsOn(this.dateItem);
    }

}
