package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding of ebank_import_card_tip, which binds no variable.
 */
public class EbankImportCardTipBindingImpl extends FixedLayoutBinding {
    public EbankImportCardTipBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
