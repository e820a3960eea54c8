/*
 * Binds a FormItem to the editable form row. setViewModel registers the item as observed field 0,
 * and onFieldChange turns each property change into a dirty bit. executeBindings takes and clears
 * the bits under the object lock and writes only the views those bits cover. Besides title, hint
 * and text, the item's visible flag sets whether the root is clickable, and its enabled flag shows
 * or hides the divider.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrovan.android.sdkmanuallogin.R;
import com.lanrovan.android.sdkmanuallogin.ui.SmlCTextView;

public class SmlInputBindingImpl extends SmlInputBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only slot 4 is found by id and becomes iconView; slots 0 to 3 are tagged views, the divider
    // among them, whose tags are cleared after capture.
    sViewsWithIds.put(R.id.rightImage, 4);
  }
  // list of changed values
  private long dirtyFlags = -1;

  public SmlInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private SmlInputBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (View) bindings[3]
        , (ImageView) bindings[4]
        , (EditText) bindings[2]
        , (RelativeLayout) bindings[0]
        , (SmlCTextView) bindings[1]
    );
    this.divider.setTag(null);
    this.valueView.setTag(null);
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x20 means a full rebind; it is in every mask below, so all five view updates run.
      dirtyFlags = 0x20L;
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
    if (BR.viewModel == variableId) {
      setViewModel((FormItem) variable);
    }
    else {
      variableSet = false;
    }

    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable FormItem viewModel) {
    // Registering the item as field 0 routes its property changes to onFieldChange; bit 0x1 is in
    // every mask, so a new item rewrites all views.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(
      int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((FormItem) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(FormItem viewModel, int fieldId) {
    // Bits: all 0x1, visible 0x2, title 0x4, hint 0x8, value 0x10; enabled has no bit of its own,
    // so it is re-read only through 0x1 or 0x20.
    if (fieldId == BR.all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.visible) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.title) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.hint) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.value) {
      synchronized (this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Copying and zeroing the flags under the lock lets changes raised during binding queue
    // another pass instead of being dropped.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String viewModelEditText = null;
    String viewModelHint = null;
    boolean viewModelVisibleRoot = false;
    String viewModelTitle = null;
    FormItem viewModel = this.viewModel;
    boolean androidDatabindingViewDataBindingSafeUnboxViewModelVisibleViewGone = false;
    // The divider defaults to visible and becomes GONE when the enabled flag read below is false;
    // a null viewModel counts as false, so the divider is hidden.
    int dividerVisibility = View.VISIBLE;

    if ((dirtyFlags & 0x3fL) != 0) {
        if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
            // read viewModel.title
            viewModelTitle = viewModel.getTitle();
        }
        if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
            // read viewModel.visible
            viewModelVisibleRoot = viewModel.isVisible();
        }
        if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
            // read viewModel.hint
            viewModelHint = viewModel.getHint();
        }
        if ((dirtyFlags & 0x21L) != 0) {

                if (viewModel != null) {
                    // read viewModel.enabled
                    androidDatabindingViewDataBindingSafeUnboxViewModelVisibleViewGone = viewModel.isEnabled();
                }
            if((dirtyFlags & 0x21L) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxViewModelVisibleViewGone) {
                        dirtyFlags |= 0x80L;
                } else {
                        dirtyFlags |= 0x40L;
                }
            }

                // the divider is only shown while viewModel.enabled is true
                if (!androidDatabindingViewDataBindingSafeUnboxViewModelVisibleViewGone) {
                    dividerVisibility = View.GONE;
                }
        }
        if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
            // read viewModel.value
            viewModelEditText = viewModel.getValue();
        }
    }
    // Example: a value change alone gives 0x10, which matches only mask 0x31, so only the
    // EditText's text is rewritten.
    if ((dirtyFlags & 0x21L) != 0) {
      this.divider.setVisibility(dividerVisibility);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      this.valueView.setHint(viewModelHint);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      TextViewBindings.setText(this.valueView, viewModelEditText);
    }
    if ((dirtyFlags & 0x23L) != 0) {
      // The root is clickable exactly when viewModel.visible is true; a null viewModel leaves it
      // not clickable.
      this.rootLayout.setClickable(viewModelVisibleRoot);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      TextViewBindings.setText(this.titleText, viewModelTitle);
    }
  }
}
