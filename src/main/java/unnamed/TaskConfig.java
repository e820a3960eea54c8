/*
 * Plain mutable settings for one config-refresh task. key identifies the task in SdkHub's
 * registry, so reusing a key replaces that task's config.
 */
package unnamed;

import rx.functions.Action1;
import java.util.HashMap;
import java.util.Map;

public class TaskConfig {
    public String key;
    public String path;
    public String name;
    public long delayMillis;
    public Action1<String> listener;
    public Map<String, String> extras = new HashMap<>();
    public TaskType type;

    public enum TaskType {
        FOREGROUND,
        RUNTIME,
    }

}
