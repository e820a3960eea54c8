/*
 * Finds the views of the bank import layout by id and hands them to BankImportBinding without
 * binding any data. The public constructor maps ids into an array. The private one passes array
 * slots by index to the base class, then marks everything dirty so a first rebind is scheduled,
 * which executeBindings completes by only clearing the flags.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrovan.android.R;

public class BankImportBindingImpl extends BankImportBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.import_back_iv, 1);
    sViewsWithIds.put(R.id.import_title_layout, 2);
    sViewsWithIds.put(R.id.help, 3);
    sViewsWithIds.put(R.id.divider, 4);
    sViewsWithIds.put(R.id.tv_right, 5);
    sViewsWithIds.put(R.id.marquee_layout, 6);
    sViewsWithIds.put(R.id.marquee_text, 7);
    sViewsWithIds.put(R.id.recyclerView, 8);
    sViewsWithIds.put(R.id.bank_progressbar, 9);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final FrameLayout rootFrame;

  public BankImportBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
    // The count 10 covers the root in slot 0 plus slots 1 to 9 from sViewsWithIds; adding a view
    // means raising it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private BankImportBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots must match sViewsWithIds while the order must match the base constructor:
    // bank_progressbar sits in slot 9 yet is passed first. Passing 0 observed fields fits
    // onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (ProgressBar) bindings[9], (View) bindings[4], (ImageView) bindings[3], (ImageView) bindings[1], (LinearLayout) bindings[2], (LinearLayout) bindings[6]
        , (TextView) bindings[7], (RecyclerView) bindings[8], (TextView) bindings[5]);
    this.rootFrame = (FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    // The root's own tag is cleared first, then setRootTag stores this binding on the root view so
    // data binding can find it from that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only bit 0 is used; both the initial -1 and this 1 count as pending in hasPendingBindings.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object object) {
    boolean variableSet = true;

    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Flags are read and cleared under the same lock invalidateAll uses; dirtyFlags is then
    // unused, so a rebind only resets the pending state.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
