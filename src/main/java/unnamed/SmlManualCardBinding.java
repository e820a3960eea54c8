/*
 * Base binding for the manual card layout: final fields for its views and its seven included row
 * bindings, and a bindable card bill form set through the abstract setViewModel. The constructor
 * stores each argument in the matching field, with the subclass choosing which view goes into each
 * slot, and registers every row binding as contained right after storing it.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.android.sdkmanuallogin.ui.SmlCTextView;

public abstract class SmlManualCardBinding extends ViewDataBinding {

    protected SmlManualCardBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
            , RelativeLayout rootLayout
            , ImageView bankIcon
            , TextView titleText
            , SmlBankCardBinding cardHeaderItem
            , SmlCTextView titleInput
            , TextView subtitleText
            , SmlCTextView subtitleInput
            , SmlInputBinding amountItem
            , SmlInputBinding rateItem
            , SmlBankCardBinding periodItem
            , LinearLayout formLayout
            , LinearLayout bottomLayout
            , ImageView helpIcon
            , SmlInputBinding dateItem
            , LinearLayout remarkLayout
            , SmlInputBinding remarkItem
            , SmlBankCardBinding footerItem
            , RelativeLayout toolbarLayout
            , TextView toolbarTitle
            , SmlCTextView toolbarAction
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.rootLayout = rootLayout;
        this.bankIcon = bankIcon;
        this.titleText = titleText;
        this.cardHeaderItem = cardHeaderItem;
        // Contained rows route their rebind requests through this binding, so the whole layout
        // updates in one pass.
        setContainedBinding(this.cardHeaderItem);
        this.titleInput = titleInput;
        this.subtitleText = subtitleText;
        this.subtitleInput = subtitleInput;
        this.amountItem = amountItem;
        setContainedBinding(this.amountItem);
        this.rateItem = rateItem;
        setContainedBinding(this.rateItem);
        this.periodItem = periodItem;
        setContainedBinding(this.periodItem);
        this.formLayout = formLayout;
        this.bottomLayout = bottomLayout;
        this.helpIcon = helpIcon;
        this.dateItem = dateItem;
        setContainedBinding(this.dateItem);
        this.remarkLayout = remarkLayout;
        this.remarkItem = remarkItem;
        setContainedBinding(this.remarkItem);
        this.footerItem = footerItem;
        setContainedBinding(this.footerItem);
        this.toolbarLayout = toolbarLayout;
        this.toolbarTitle = toolbarTitle;
        this.toolbarAction = toolbarAction;
    }

    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView bankIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final SmlInputBinding dateItem;
    @NonNull
    public final SmlBankCardBinding cardHeaderItem;
    /**
     * The subclass fills this with the btnDelete view despite the name; subtitleText gets btnSave
     * and subtitleInput gets btnSave2.
     */
    @NonNull
    public final SmlCTextView titleInput;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final SmlCTextView subtitleInput;
    @NonNull
    public final SmlInputBinding amountItem;
    @NonNull
    public final SmlInputBinding rateItem;
    @NonNull
    public final SmlBankCardBinding periodItem;
    /**
     * The subclass fills this with edit_card_bottom_ly, while bottomLayout gets
     * edit_card_header_ly.
     */
    @NonNull
    public final LinearLayout formLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    /**
     * The subclass fills this with the ivBack view.
     */
    @NonNull
    public final ImageView helpIcon;
    @NonNull
    public final SmlInputBinding remarkItem;
    @NonNull
    public final LinearLayout remarkLayout;
    @NonNull
    public final SmlBankCardBinding footerItem;
    @NonNull
    public final RelativeLayout toolbarLayout;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final SmlCTextView toolbarAction;
    /**
     * Read by executeBindings in the subclass; when it is null, every form item read there is null
     * too.
     */
    @Bindable
    protected CardBillForm viewModel;

    /**
     * The subclass implementation observes the new form and marks every item for re-reading.
     */
    public abstract void setViewModel(@Nullable CardBillForm viewModel);
}
