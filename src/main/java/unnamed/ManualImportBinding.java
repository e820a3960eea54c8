/*
 * Declares the typed view references of a manual import layout: a top bar with back and manual
 * buttons, a scrolling marquee, a list, a ribbon image, a spare view and a progress bar. A
 * subclass fills every final, non-null field once through the constructor from the inflated
 * layout, and no bindable variable is declared.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ManualImportBinding extends ViewDataBinding {

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView manualButton;

  @NonNull
  public final LinearLayout marqueeLayout;

  @NonNull
  public final TextView marqueeText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView ribbonImage;

  @NonNull
  public final View spareView;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView rightText;

  /**
   * Fields are assigned by position, so a subclass must pass views in exactly this order, which is
   * not the order of their slots in ManualImportBindingImpl; localFieldCount is handed to
   * ViewDataBinding as the number of observed fields.
   */
  protected ManualImportBinding(BindingComponent bindingComponent, View root, int localFieldCount
                                , ProgressBar progressBar, View divider, ImageView backButton, LinearLayout titleLayout, TextView manualButton, LinearLayout marqueeLayout
                                , TextView marqueeText, RecyclerView recyclerView, ImageView ribbonImage, View spareView, RelativeLayout topLayout, TextView rightText) {
    super(bindingComponent, root, localFieldCount);
    this.progressBar = progressBar;
    this.divider = divider;
    this.backButton = backButton;
    this.titleLayout = titleLayout;
    this.manualButton = manualButton;
    this.marqueeLayout = marqueeLayout;
    this.marqueeText = marqueeText;
    this.recyclerView = recyclerView;
    this.ribbonImage = ribbonImage;
    this.spareView = spareView;
    this.topLayout = topLayout;
    this.rightText = rightText;
  }
}
