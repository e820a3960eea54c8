package unnamed;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Binding of the bank picker list: the list and the status text shown while loading or after an
 * error.
 */
public abstract class BaseBinding extends ViewDataBinding {
    public final TextView statusText;
    public final ListView bankListView;

    protected BaseBinding(BindingComponent bindingComponent, View root, int localFieldCount, TextView statusText, ListView bankListView) {
        super(bindingComponent, root, localFieldCount);
        this.statusText = statusText;
        this.bankListView = bankListView;
    }
}
