package unnamed;

/**
 * Event bus message: makes the home tab reload its top banner from the saved banner file.
 */
public class TopBannerEvent {
}
