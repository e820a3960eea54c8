/*
 * JSONObject that stores TaskStatus children and reads them back, returning null or itself instead
 * of throwing.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtJsonObject extends JSONObject {

    public ExtJsonObject(){

    }

    public ExtJsonObject(String json) throws JSONException {
        super(json);
    }

    public JSONObject putChild(String childKey, TaskStatus childTaskStatus){
        try {
            return super.put(childKey, childTaskStatus);
        } catch (Exception e) {
            return this;
        }
    }

    public TaskStatus getChild(String childKey){
        try {
            // The value is read as a string and parsed into a new TaskStatus, which then replaces
            // the stored value; a missing or unparsable key gives null.
            TaskStatus childTaskStatus = new TaskStatus(super.getString(childKey));
            putChild(childKey, childTaskStatus);
            return childTaskStatus;
        } catch (Exception e) {
            return null;
        }
    }

}
