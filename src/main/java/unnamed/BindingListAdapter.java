/*
 * Base RecyclerView adapter for data-binding rows. onBindViewHolder casts each holder to
 * BindingViewHolder, and bindItem writes the row's item and the shared variables into its binding
 * and then tells the optional listener. Subclasses supply the items list, the layouts and holder
 * creation.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * adapter基类
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BindingListAdapter<T> extends RecyclerView.Adapter {

    // Taken from the context's LAYOUT_INFLATER_SERVICE and used by subclasses to inflate row
    // bindings.
    protected final LayoutInflater inflater;

    // Not created here. A subclass must assign it before getItemCount or bindItem runs.
    protected List<T> items;

    // One object shared by every row. It is null until setBindingVariables is called.
    protected BindingVariables bindingVariables;

    // Optional. When it is null, bindItem skips the call.
    protected OnItemBindListener itemBindListener;

    public BindingListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // The item and the shared variables are set on the binding before executePendingBindings is called. The listener
    // runs afterwards, with the view type from getItemViewType for that position.
    public void bindItem(BindingViewHolder holder, int position) {
        T item = this.items.get(position);
        holder.getBinding().setVariable(BindingIds2.item, item);
        holder.getBinding().setVariable(BindingIds2.variables, getBindingVariables());
        holder.getBinding().executePendingBindings();
        if (itemBindListener != null) {
            itemBindListener.onItemBind(holder, position, getItemViewType(position));
        }
    }

    public void setBindingVariables(BindingVariables bindingVariables) {
        this.bindingVariables = bindingVariables;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected BindingVariables getBindingVariables() {
        return bindingVariables;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder made by the subclass's onCreateViewHolder to be a
        // BindingViewHolder.
        bindItem((BindingViewHolder) holder, position);
    }

    public interface BindingVariables {}

    public interface OnItemBindListener {

        void onItemBind(BindingViewHolder holder, int position, int viewType);
    }

}
