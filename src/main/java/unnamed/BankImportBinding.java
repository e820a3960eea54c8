/*
 * Declares the typed view references for a layout with a title bar, help and back buttons, a
 * scrolling marquee, a list and a progress bar. A subclass fills them once from the inflated view
 * tree. Every field is final and non-null, so each view must exist when the constructor runs, and
 * no bindable variable is declared.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class BankImportBinding extends ViewDataBinding {

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final LinearLayout marqueeLayout;

  @NonNull
  public final TextView marqueeText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView rightText;

  /**
   * Arguments are assigned to fields by position, so a subclass must pass the views in exactly
   * this order; localFieldCount goes to ViewDataBinding as the number of observed fields.
   */
  protected BankImportBinding(BindingComponent bindingComponent, View root, int localFieldCount
                              , ProgressBar progressBar, View divider, ImageView helpButton, ImageView backButton, LinearLayout titleLayout, LinearLayout marqueeLayout
                              , TextView marqueeText, RecyclerView recyclerView, TextView rightText) {
    super(bindingComponent, root, localFieldCount);
    this.progressBar = progressBar;
    this.divider = divider;
    this.helpButton = helpButton;
    this.backButton = backButton;
    this.titleLayout = titleLayout;
    this.marqueeLayout = marqueeLayout;
    this.marqueeText = marqueeText;
    this.recyclerView = recyclerView;
    this.rightText = rightText;
  }
}
