/*
 * Model that builds an instance of itself from a raw JSON string.
 */
package unnamed;

public interface JsonModel<T extends JsonModel> {

    T fromJson(String raw);

}
