/*
 * Data-binding base for a bank row that shows an image, a title, a divider and an arrow. The four
 * views are final fields set once by the constructor, and the bindable BankItem item is what the
 * subclass reads when binding.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lanrovan.android.sdkmanuallogin.ui.SmlCTextView;
import com.lanrovan.android.sdkmanuallogin.ui.SmlDraweeView;

public abstract class SmlDraweeBinding extends ViewDataBinding {
  @NonNull
  public final SmlDraweeView draweeIcon;
  @NonNull
  public final SmlCTextView titleText;
  @NonNull
  public final View divider;
  @NonNull
  public final ImageView arrowIcon;

  /**
   * Its index, subtitle and title feed the placeholder, the image URL and the title text.
   */
  @Bindable
  protected BankItem item;

  protected SmlDraweeBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
      SmlDraweeView draweeIcon, SmlCTextView titleText, View divider, ImageView arrowIcon) {
    super(bindingComponent, root_, localFieldCount);
    this.draweeIcon = draweeIcon;
    this.titleText = titleText;
    this.divider = divider;
    this.arrowIcon = arrowIcon;
  }
}
