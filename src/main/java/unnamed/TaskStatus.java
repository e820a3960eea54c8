/*
 * Keeps a task's state as JSON fields (status, progress, message, timing values and a verify
 * counter), so it can be serialized and parsed back, e.g. through ExtJsonObject.getChild. Setters
 * swallow every exception. Getters use the opt methods, which give 0 or an empty string for absent
 * keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskStatus extends JSONObject {
    private final String statusKey = "status";
    private final String progressKey = "progress";
    private final String msgKey = "msg";
    private final String startLoginQueryTimeKey = "startLoginQueryTime";
    private final String pauseTimeKey = "pauseTime";
    private final String verifyTimesKey = "verifyTimes";
    private final String parseStartTimeKey = "parse_start_time";

    public TaskStatus() {
        try {
            // New objects start with status 881, while the JSON-string constructor sets no
            // default.
            put(statusKey, 881);
        } catch (Exception e) {
        }
    }

    public TaskStatus(String json) throws JSONException {
        super(json);
    }

    public void setStatus(int value) {
        try {
            put(statusKey, value);
            // Each call with status 884 also adds one to the verify counter.
            if(value == 884){
                incrementVerifyTimes();
            }
        } catch (Exception e) {
        }
    }

    public void incrementVerifyTimes() {
        try {
            // An absent counter reads as 0, so the first increment stores 1.
            int times = getVerifyTimes();
            put(verifyTimesKey, times + 1);
        } catch (Exception e) {
        }
    }

    public void setProgress(int value) {
        try {
            put(progressKey, value);
        } catch (Exception e) {
        }
    }

    public void setMsg(String value) {
        try {
            put(msgKey, value);
        } catch (Exception e) {
        }
    }

    public void setParseStartTime(long value) {
        try {
            put(parseStartTimeKey, value);
        } catch (Exception e) {
        }
    }

    public void setStartLoginQueryTime(long value) {
        try {
            put(startLoginQueryTimeKey, value);
        } catch (Exception e) {
        }
    }

    public void setPauseTime(long value) {
        try {
            put(pauseTimeKey, value);
        } catch (Exception e) {
        }
    }

    public int getStatus() {
        return optInt(statusKey);
    }

    public int getProgress() {
        return optInt(progressKey);
    }

    public String getMsg() {
        return optString(msgKey);
    }

    public long getStartLoginQueryTime() {
        return optLong(startLoginQueryTimeKey);
    }

    public long getParseStartTime() {
        return optLong(parseStartTimeKey);
    }

    public int getVerifyTimes(){
        return optInt(verifyTimesKey);
    }

}
