/*
 * Holds a text value and a selected flag for a form, with text null and selected false until their
 * setters are called.
 */
package unnamed;

public class InputStatePresenter {
    FormView view;
    private String text;
    private boolean selected = false;

    public InputStatePresenter(FormView view) {
        this.view = view;
    }

    public void setText(String text) {
        this.text = text;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getText() {
        return text;
    }
    public boolean isSelected() {
        return selected;
    }
}
