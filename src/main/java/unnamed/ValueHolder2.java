/*
 * Mutable value and label pair with a private selected flag starting false; both constructors
 * leave label empty.
 */
package unnamed;

public class ValueHolder2 {
    public String value;
    public String label;
    private boolean selected = false;

    public ValueHolder2(String name) {
        this.value = name;
        this.label = "";
    }

    public ValueHolder2() {
        this.value = "";
        this.label = "";
    }
}
