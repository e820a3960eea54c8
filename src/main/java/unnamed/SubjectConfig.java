package unnamed;

import java.util.HashMap;

/** Maps a page key to the subject (business) it belongs to. */
public class SubjectConfig extends HashMap<String, String> {
    public String getValue(String key) {
        return key == null ? null : get(key);
    }
}
