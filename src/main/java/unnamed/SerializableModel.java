package unnamed;

import java.io.Serializable;

/**
 * 可序列化的Model，
 */
public interface SerializableModel extends Serializable {

}
