package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding of activity_manual_charge, which binds no variable.
 */
public class ActivityManualChargeBindingImpl extends FixedLayoutBinding {
    public ActivityManualChargeBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
