package unnamed;

/** A user found by the @-picker's search. */
public class AtUser {
    public final String name;

    public AtUser(String name) {
        this.name = name;
    }
}
