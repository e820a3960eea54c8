package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding of search_et, which binds no variable.
 */
public class SearchEtBindingImpl extends FixedLayoutBinding {
    public SearchEtBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
