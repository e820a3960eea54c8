package unnamed;

public interface JsonDeserializable2<T extends JsonDeserializable2> {

    /**
     * ModelRequest calls this on a fresh reflective instance, so implementers need an accessible
     * no-argument constructor.
     */
    T fromJson(String json);

}
