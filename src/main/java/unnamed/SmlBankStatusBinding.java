/*
 * Base binding for the bank status layout that exposes its status text and list view as fields set
 * once by the constructor; subclasses supply the views and the count of observed local fields.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public abstract class SmlBankStatusBinding extends ViewDataBinding {

    protected SmlBankStatusBinding(DataBindingComponent bindingComponent, View root_, int
localFieldCount
        ,TextView statusText
        ,ListView bankListView
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.statusText = statusText;
        this.bankListView = bankListView;
    }

    @NonNull
    public final TextView statusText;
    @NonNull
    public final ListView bankListView;
}
