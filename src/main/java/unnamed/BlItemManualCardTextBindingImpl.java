package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding of bl_item_manual_card_text, which binds no variable.
 */
public class BlItemManualCardTextBindingImpl extends FixedLayoutBinding {
    public BlItemManualCardTextBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
