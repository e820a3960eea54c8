package unnamed;

/**
 * The component handed to the generated bindings; none of them reads adapters from it, so it is usually null.
 */
public interface DataBindingComponent extends BindingComponent {
}
