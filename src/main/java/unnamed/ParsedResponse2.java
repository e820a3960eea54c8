/*
 * Envelope fields read by BaseRequest.parseEnvelope; JsonModelRequest treats code 0 as success.
 */
package unnamed;

public class ParsedResponse2 {

    public int code;

    public String message;

    public String data;
}
