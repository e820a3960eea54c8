/*
 * Tree node with public links to its parent and children. toJson writes one node and names its
 * parent and children by id only, so the output never recurses.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Node2 {
    public final String id;
    public Data data;
    public Node2 parent;
    public List<Node2> children;

    public Node2(String id) {
        // Copy-on-write, so children can be iterated while addNode appends.
        children = new CopyOnWriteArrayList<>();
        this.id = id;
    }

    public String toJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // data must not be null, or a NullPointerException escapes the JSONException catch; a
            // null source is written as the string "null".
            jsonObject.put("data", new JSONObject().put("source", String.valueOf(data.source)));
            // JSONObject.put with a null value removes the key, so the root's JSON has no "parent"
            // entry.
            jsonObject.put("parent", parent == null ? null : parent.id);
            JSONArray children_ = new JSONArray();

            for (Node2 child : children) {
                children_.put(child.id);
            }
            jsonObject.put("children", children_);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
