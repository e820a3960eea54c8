package unnamed;

/**
 * Event bus message: Asks the main screen to exit the app.
 */
public class QuitEvent {
}
