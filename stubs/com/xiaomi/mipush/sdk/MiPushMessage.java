// Stand-in for the Xiaomi push SDK's message (not served): what a push or a command result carries.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private String topic;
    private String alias;
    private String command;
    private List<String> commandArguments;
    private long resultCode;
    private Map<String, String> extra = new HashMap<>();
    /** Shown as a notification (a click brings it), or passed through to the app unshown. */
    private boolean notified;

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }
}
