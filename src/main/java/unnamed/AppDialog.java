package unnamed;

/**
 * Concrete subclass of BaseDialog2 with no members of its own.
 */
public class AppDialog extends BaseDialog2 {
}
