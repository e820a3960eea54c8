/*
 * Data-binding base for an editable form row. The divider, icon, editable value field, root layout
 * and title views are final fields set once by the constructor, next to the bindable FormItem
 * viewModel. Subclasses implement setViewModel to store the item and schedule a rebind.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrovan.android.sdkmanuallogin.ui.SmlCTextView;

public abstract class SmlInputBinding extends ViewDataBinding {
  @NonNull
  public final View divider;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final EditText valueView;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final SmlCTextView titleText;

  /**
   * Read during executeBindings for the title, hint, value, visible and enabled flags.
   */
  @Bindable
  protected FormItem viewModel;

  protected SmlInputBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
      View divider, ImageView iconView, EditText valueView, RelativeLayout rootLayout,
      SmlCTextView titleText) {
    super(bindingComponent, root_, localFieldCount);
    this.divider = divider;
    this.iconView = iconView;
    this.valueView = valueView;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable FormItem viewModel);
}
