/*
 * Declares the typed views and included item bindings of a bill import layout, plus a bindable
 * viewModel of type CardFormFields for a subclass to set and bind. Six fields are bindings of
 * included layouts rather than views. The constructor registers each of them as contained in this
 * binding, so the data binding library treats them as children of this one.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.ui.view.CTextView;

public abstract class BillImportBinding extends ViewDataBinding {
  @Bindable
  protected CardFormFields viewModel;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ItemHeaderBinding headerItem;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ItemBinding itemOne;

  @NonNull
  public final ItemBinding itemTwo;

  @NonNull
  public final ItemHeaderBinding itemThree;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ItemBinding itemFour;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final ItemBinding itemFive;

  @NonNull
  public final ItemHeaderBinding itemSix;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final CTextView titleView;

  /**
   * Fields are assigned by parameter position, so a subclass must pass arguments in exactly this
   * order; localFieldCount goes through to ViewDataBinding.
   */
  protected BillImportBinding(BindingComponent bindingComponent, View root, int localFieldCount
                              , RelativeLayout rootLayout, ItemHeaderBinding headerItem, TextView subtitleText, ItemBinding itemOne, ItemBinding itemTwo
                              , ItemHeaderBinding itemThree, ImageView iconImage, ItemBinding itemFour, LinearLayout linearContainer, ItemBinding itemFive
                              , ItemHeaderBinding itemSix, RelativeLayout bottomLayout, TextView footerText, CTextView titleView) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.headerItem = headerItem;
    // Each included binding is registered right after it is assigned, making this binding its
    // container; plain views such as subtitleText need no such call.
    setContainedBinding(this.headerItem);
    this.subtitleText = subtitleText;
    this.itemOne = itemOne;
    setContainedBinding(this.itemOne);
    this.itemTwo = itemTwo;
    setContainedBinding(this.itemTwo);
    this.itemThree = itemThree;
    setContainedBinding(this.itemThree);
    this.iconImage = iconImage;
    this.itemFour = itemFour;
    setContainedBinding(this.itemFour);
    this.linearContainer = linearContainer;
    this.itemFive = itemFive;
    setContainedBinding(this.itemFive);
    this.itemSix = itemSix;
    setContainedBinding(this.itemSix);
    this.bottomLayout = bottomLayout;
    this.footerText = footerText;
    this.titleView = titleView;
  }
}
