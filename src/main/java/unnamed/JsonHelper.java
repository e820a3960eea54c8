package unnamed;

/**
 * Reads and writes JSON text through Gson (as JsonParser).
 */
public class JsonHelper extends JsonParser {
}
