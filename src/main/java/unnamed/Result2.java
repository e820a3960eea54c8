/*
 * Pairs a flag with a value; MmkvStore sets success once a key's deadline has passed.
 */
package unnamed;

public class Result2<T> {
    public boolean success;

    public T data;

}
