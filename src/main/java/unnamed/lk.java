package unnamed;

import com.google.gson.GsonBuilder;

/**
 * Builds an lj: b() keeps HTML characters as they are, c() creates.
 */
public class lk {

    private final GsonBuilder builder = new GsonBuilder();

    public lk b() {
        builder.disableHtmlEscaping();
        return this;
    }

    public lj c() {
        return new lj(builder.create());
    }
}
