package unnamed;

/**
 * A response body of the bind-account service (code, error, data).
 */
public interface Result {
}
