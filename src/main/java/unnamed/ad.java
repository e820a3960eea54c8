package unnamed;

/**
 * The binding component the generated bindings take (DataBindingComponent under another name).
 */
public interface ad {
}
