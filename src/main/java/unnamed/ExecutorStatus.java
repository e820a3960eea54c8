/*
 * Immutable pair of an executor stage and its result, stored by LoginActuator as its last status;
 * neither field is checked for null.
 */
package unnamed;

public class ExecutorStatus {

    public final ExecutorState status;

    public final ExecutorResult result;

    public ExecutorStatus(ExecutorState status, ExecutorResult result) {
        this.status = status;
        this.result = result;
    }

    @Override
    public String toString() {
        return "BACExecutorStatus{" +
                "status=" + status +
                ", result=" + result +
                '}';
    }
}
