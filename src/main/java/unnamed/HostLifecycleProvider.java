/*
 * Created by class through newInstance, so an implementation needs an accessible no-argument
 * constructor.
 */
package unnamed;

public interface HostLifecycleProvider {
	HostLifecycle getHostLifecycleCallback();
}
