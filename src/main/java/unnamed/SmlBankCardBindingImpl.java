/*
 * Binds a FormItem to the bank card row. The constructor maps the five views from the root, and
 * bits in dirtyFlags record which of the item's fields changed. setViewModel and onFieldChange set
 * bits under the object lock, and requestRebind schedules executeBindings. That method takes and
 * clears the bits, then writes only the title, hint or value each bit covers.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.android.sdkmanuallogin.R;
import com.lanrovan.android.sdkmanuallogin.ui.SmlCTextView;

public class SmlBankCardBindingImpl extends SmlBankCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The id-only views go to slots 3 and 4, which become iconView and divider in the constructor.
    sViewsWithIds.put(R.id.arrow_right, 3);
    sViewsWithIds.put(R.id.divide, 4);
  }
  // list of changed values
  private long dirtyFlags = -1;

  public SmlBankCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private SmlBankCardBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the count of observed local fields; field 0 is the viewModel registered in
    // setViewModel.
    super(bindingComponent, root, 1
        , (ImageView) bindings[3]
        , (View) bindings[4]
        , (TextView) bindings[2]
        , (RelativeLayout) bindings[0]
        , (SmlCTextView) bindings[1]
    );
    // Clears the binding tags on the captured views, tags the root with this binding and queues a
    // full first bind.
    this.valueView.setTag(null);
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x10 alone means a full rebind; the masks 0x13, 0x15 and 0x19 all include it, so all
      // three views are written.
      dirtyFlags = 0x10L;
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
    // Only the viewModel variable is accepted; any other id returns false to show it was ignored.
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
    // Each property maps to one bit: all 0x1, title 0x2, hint 0x4, value 0x8; an unknown field
    // returns false and marks nothing.
    if (fieldId == BR.all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.title) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.hint) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.value) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Copying and resetting the flags under the lock means changes arriving during binding set
    // bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String viewModelTitle = null;
    String viewModelHint = null;
    String viewModelValue = null;
    FormItem viewModel = this.viewModel;

    if ((dirtyFlags & 0x1fL) != 0) {
        if ((dirtyFlags & 0x13L) != 0 && viewModel != null) {
            // read viewModel.title
            viewModelTitle = viewModel.getTitle();
        }
        if ((dirtyFlags & 0x15L) != 0 && viewModel != null) {
            // read viewModel.hint
            viewModelHint = viewModel.getHint();
        }
        if ((dirtyFlags & 0x19L) != 0 && viewModel != null) {
            // read viewModel.value
            viewModelValue = viewModel.getValue();
        }
    }
    // Example: a hint change alone gives flags 0x4. Only mask 0x15 matches, so valueView's hint
    // updates while the title and value stay as they are.
    if ((dirtyFlags & 0x15L) != 0) {
      this.valueView.setHint(viewModelHint);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      TextViewBindings.setText(this.valueView, viewModelValue);
    }
    if ((dirtyFlags & 0x13L) != 0) {
      TextViewBindings.setText(this.titleText, viewModelTitle);
    }
  }
}
