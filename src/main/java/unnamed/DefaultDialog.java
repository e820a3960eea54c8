package unnamed;

/**
 * Adds no behavior of its own to BaseDialog.
 */
public class DefaultDialog extends BaseDialog {
}
