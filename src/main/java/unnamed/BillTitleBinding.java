/*
 * Base binding for a title row that keeps a title string, an int status and a PageView, and
 * exposes the divider, logo and arrow views. It declares the three setters so callers can set them
 * through the base type.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.lanrovan.creditcardmgr.ui.view.BIDraweeView;

public abstract class BillTitleBinding extends ViewDataBinding {
    @Bindable
    protected String title;
    /**
     * This is a primitive int, so it is 0 until setStatus is called.
     */
    @Bindable
    protected int status;
    @Bindable
    protected PageView item;
    @NonNull
    public final View divider;
    @NonNull
    public final BIDraweeView logo;
    @NonNull
    public final ImageView arrow;

    protected BillTitleBinding(final BindingComponent bindingComponent, final View root, final int n, final View divider, final BIDraweeView logo, final ImageView arrow) {
        super(bindingComponent, root, n);
        this.divider = divider;
        this.logo = logo;
        this.arrow = arrow;
    }

    public abstract void setTitle(@Nullable final String title);

    public abstract void setItem(@Nullable final PageView item);

    public abstract void setStatus(final int status);
}
