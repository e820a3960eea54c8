/*
 * Binds a BankItem to the drawee row. It observes no fields, and onFieldChange returns false, so
 * only setItem or invalidateAll set dirty bits. executeBindings then rewrites the placeholder,
 * image URL and title together.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrovan.android.sdkmanuallogin.R;
import com.lanrovan.android.sdkmanuallogin.ui.SmlCTextView;
import com.lanrovan.android.sdkmanuallogin.ui.SmlDraweeView;

public class SmlDraweeBindingImpl extends SmlDraweeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 3 and 4 are id-only views that become arrowIcon and divider; the root in slot 0 is
    // kept here in rootLayout, not in the base.
    sViewsWithIds.put(R.id.right_arrow_iv, 3);
    sViewsWithIds.put(R.id.divider, 4);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;
  // list of changed values
  private long dirtyFlags = -1;

  public SmlDraweeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private SmlDraweeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed local fields: the item is never registered, so edits to it show only after
    // setItem runs again.
    super(bindingComponent, root, 0
        , (SmlDraweeView) bindings[1]
        , (SmlCTextView) bindings[2]
        , (View) bindings[4]
        , (ImageView) bindings[3]
    );
    this.draweeIcon.setTag(null);
    this.titleText.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 marks a full rebind; mask 0x3 matches either it or the item bit 0x1.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {

      boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((BankItem) variable);
    }
    else {
      variableSet = false;
    }

    return variableSet;
  }

  public void setItem(@Nullable BankItem item) {
    // Sets bit 0x1 and schedules a rebind without registering the item for change callbacks.
    this.item = item;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(
      int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String itemTitle = null;
    // A null item leaves index 0 and null strings, so placeholder 0 and a null URL reach the
    // drawee.
    int itemIndex = 0;
    String itemSubtitle = null;
    BankItem item = this.item;

    if ((dirtyFlags & 0x3L) != 0) {
        if (item != null) {
            // read item.title
            itemTitle = item.title;
            // read item.index
            itemIndex = item.index;
            // read item.subtitle
            itemSubtitle = item.subtitle;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // item.index is used as the placeholder resource id and item.subtitle as the image URL.
      this.draweeIcon.setPlaceHolderRes(itemIndex);
      this.draweeIcon.setUrl(itemSubtitle);
      TextViewBindings.setText(this.titleText, itemTitle);
    }
  }
}
