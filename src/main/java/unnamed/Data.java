/*
 * Value carried by each tree node; its only field, source, may be null.
 */
package unnamed;

public class Data {
    public final String source;

    public Data(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "Data{" +
                "source='" + source + '\'' +
                '}';
    }
}
