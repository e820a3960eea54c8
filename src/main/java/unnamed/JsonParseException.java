package unnamed;

/**
 * Thrown when a query string or JSON text cannot be read.
 */
public class JsonParseException extends com.google.gson.JsonParseException {
    public JsonParseException(String msg) {
        super(msg);
    }
}
