/*
 * Models that parse themselves from JSON; ModelRequest calls fromJson on a new instance.
 */
package unnamed;

public interface JsonDeserializable<T extends JsonDeserializable> {

    T fromJson(String json);

}
