package unnamed;

/**
 * JsonParser under the name some callers use.
 */
public class JsonMapper extends JsonParser {
}
