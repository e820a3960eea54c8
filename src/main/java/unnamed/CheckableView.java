package unnamed;

/**
 * A page showing one on/off state that a presenter sets.
 */
public interface CheckableView {
    void setChecked(boolean checked);
}
