/*
 * Converts objects to and from body bytes and names their content type.
 */
package unnamed;

public interface Serializer {

    byte[] serialize(Object obj);

    <R> R deSerialize(byte[] body, Class<R> responseClass);

    String type();
}
