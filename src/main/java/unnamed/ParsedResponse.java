/*
 * Mutable holder for one response envelope's code, error message and data text.
 */
package unnamed;

public class ParsedResponse {

    public int statusCode;
    public String message;
    public String data;

}
