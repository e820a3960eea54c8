/*
 * Plugin that declares no members of its own; SdkInitializer2 registers it with AppServices.
 */
package unnamed;

public class NoopPlugin implements Plugin {
}
