package unnamed;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * viewholder基类
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class BindingViewHolder<T extends ViewDataBinding>
        extends RecyclerView.ViewHolder {

    protected final T binding;

    // The item view comes from binding.getRoot(). The binding is kept so bindItem can reuse it for every
    // position.
    public BindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return binding;
    }

}
