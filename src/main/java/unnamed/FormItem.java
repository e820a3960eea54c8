/*
 * A bindable form field holding a title, a hint, the current value, and enabled, required and
 * visible flags. Only the value can change after construction, and setValue notifies registered
 * listeners with the value binding id so bound views refresh. The four-argument constructor leaves
 * required false.
 */
package unnamed;

import android.databinding.Bindable;

public class FormItem extends ListenerRegistry {

    private boolean  enabled  = true;
    private boolean  required = false;
    private boolean  visible  = true;
    private String   title;
    private String   hint;
    private String   value;

    public FormItem(String title, String hint, String value, boolean enabled) {
        this.title = title;
        this.hint = hint;
        this.value = value;
        this.enabled = enabled;
    }

    public FormItem(String title, String hint, String value, boolean enabled, boolean required) {
        this.title = title;
        this.hint = hint;
        this.value = value;
        this.enabled = enabled;
        this.required = required;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    @Bindable
    public String getHint() {
        return hint;
    }

    @Bindable
    public String getValue() {
        return value;
    }

    @Bindable
    public boolean isVisible() {
        return visible;
    }

    public void setValue(String value) {
        this.value = value;
        // Notifying with BindingIds.value tells observers that only the value property changed.
        notifyListenersWithCode(BindingIds.value);
    }

}
