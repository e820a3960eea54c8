package unnamed;

import org.json.JSONObject;

/**
 * An app-side snapshot of one bank import, read from the LoginActuator that BankBindLoader keeps.
 */
public class Actuator {

    private final long id;

    private final boolean expired;

    private final State state;

    public Actuator(LoginActuator source) {
        this.id = source.getEntryId() == null ? -1 : source.getEntryId();
        this.expired = source.isAbandoned();
        ExecutorStatus status = source.getLastExecutorStatus();
        this.state = status == null ? null : new State(status.status, toDetail(status.result));
    }

    /**
     * An ImportExecutorResult becomes an ImportProgressInfo; its progress has no getter, so it is
     * read from the same JSON form the SDK hands out for actuators.
     */
    private static Detail toDetail(ExecutorResult result) {
        if (result == null) {
            return null;
        }
        if (result instanceof ImportExecutorResult) {
            double progress = 0;
            try {
                progress = new JSONObject(new JsonParser().toJson(result)).optDouble("progress", 0);
            } catch (Exception e) {
                Logger.warn("Actuator", "progress unreadable", e);
            }
            return new ImportProgressInfo(result.getPrompt(), progress);
        }
        return new Detail(result.getPrompt());
    }

    /**
     * The entry ID, or -1 when the login has none yet.
     */
    public long getId() {
        return id;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Null until the actuator has reported a status.
     */
    public State getState() {
        return state;
    }

    @Override
    public String toString() {
        return "Actuator{id=" + id + ", expired=" + expired + ", state=" + state + '}';
    }

    /** The last status of an import with what came with it. */
    public static class State {

        public final ExecutorState status;

        public final Detail detail;

        public State(ExecutorState status, Detail detail) {
            this.status = status;
            this.detail = detail;
        }

        @Override
        public String toString() {
            return "State{status=" + status + ", detail=" + detail + '}';
        }
    }

    /** The text to show for a status. */
    public static class Detail {

        private final String message;

        public Detail(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "Detail{message='" + message + "'}";
        }
    }
}
