package unnamed;

/**
 * Format processing to params of posted key-value event.
 *
 */
public enum ParamFormat {
    /** No processing to params. */
    None,
    /** Convert the param map into JsonObject string, and put it into one field named skl_params of a result param. */
    Jsonify,
    /**
     * Prefix each param name with '_' instead of jsonify.
     * */
    Transform,
}
