package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding of spare_ly, which binds no variable.
 */
public class SpareLyBindingImpl extends FixedLayoutBinding {
    public SpareLyBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
