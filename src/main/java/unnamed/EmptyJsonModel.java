/*
 * Implements JsonModel with a parser that ignores its input and always returns null.
 */
package unnamed;

import java.io.Serializable;

public class EmptyJsonModel implements Serializable, JsonModel {
    @Override
    public JsonModel fromJson(String json) {
        return parseJson(json);
    }

    public EmptyJsonModel parseJson(String json) {
        return null;
    }
}
