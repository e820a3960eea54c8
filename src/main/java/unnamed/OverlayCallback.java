package unnamed;

/**
 * The page a first-run overlay covers.
 */
public interface OverlayCallback extends OverlayDismissCallback {

}
