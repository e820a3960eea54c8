/*
 * Holds one labelled input on the card form: title, hint, current value, and flags for visible and
 * enabled, with bindable getters for display. visible is always true, because nothing shown here
 * ever changes it.
 */
package unnamed;

import android.databinding.Bindable;

/**
 * 信用卡|借记卡页面，输入框field
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class FormField extends LrBaseEntity {

    private boolean visible = true;

    private boolean enabled = true;

    // Only enabled comes from the caller; visible keeps its initial true.
    public FormField(String title, String hint, String value, boolean enabled) {
        this.title = title;
        this.hint = hint;
        this.value = value;
        this.enabled = enabled;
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

    private String title;

    private String hint;

    private String value;

}
