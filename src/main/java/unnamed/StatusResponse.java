/*
 * Status reply whose integer "level" is read from the response JSON; describe returns the bean
 * serialized back to JSON text.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class StatusResponse extends JsonBean {
    @SerializedName("level")
    public int level;

    public String describe() {
        return toJson();
    }
}
