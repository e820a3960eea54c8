/*
 * Data-binding base for a bank card form row. It holds the row's icon, divider, value text, root
 * layout and title views as final fields set once by the constructor, next to the bindable
 * FormItem viewModel. Subclasses implement setViewModel to store the item and schedule a rebind.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.android.sdkmanuallogin.ui.SmlCTextView;

public abstract class SmlBankCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final View divider;
  @NonNull
  public final TextView valueView;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final SmlCTextView titleText;

  /**
   * Read by the subclass during executeBindings to fill the title, hint and value.
   */
  @Bindable
  protected FormItem viewModel;

  protected SmlBankCardBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
      ImageView iconView, View divider, TextView valueView, RelativeLayout rootLayout,
      SmlCTextView titleText) {
    super(bindingComponent, root_, localFieldCount);
    this.iconView = iconView;
    this.divider = divider;
    this.valueView = valueView;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable FormItem viewModel);
}
