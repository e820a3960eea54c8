/*
 * Base binding for the bank row layout, holding its logo, title, divider and arrow views as fields
 * set once by the constructor, plus a bindable bank item that the subclass stores in setViewModel
 * and reads when it binds.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lanrovan.android.sdkmanuallogin.ui.SmlCTextView;
import com.lanrovan.android.sdkmanuallogin.ui.SmlDraweeView;

public abstract class SmlRightArrowBinding extends ViewDataBinding {

    protected SmlRightArrowBinding(DataBindingComponent bindingComponent, View root_, int
localFieldCount
        ,SmlDraweeView logoImage
        ,SmlCTextView titleText
        ,View dividerView
        ,ImageView arrowIcon
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.arrowIcon = arrowIcon;
    }

    /**
     * Not observed for changes; only a new setViewModel call marks it dirty.
     */
    @Bindable
    protected BankItem viewModel;
    @NonNull
    public final SmlDraweeView logoImage;
    @NonNull
    public final SmlCTextView titleText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView arrowIcon;
}
