/*
 * Maps an int index to another int through mapIndex.
 */
package unnamed;

public interface ResourceIdMapper {

    int mapIndex(int index);

}
