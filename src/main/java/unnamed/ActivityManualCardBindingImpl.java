package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding of activity_manual_card, which binds no variable.
 */
public class ActivityManualCardBindingImpl extends FixedLayoutBinding {
    public ActivityManualCardBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
