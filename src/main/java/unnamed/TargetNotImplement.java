/*
 * Thrown when a target code has no method; toError drops the detail message and uses
 * TARGET_NOT_IMPLEMENT's code and message.
 */
package unnamed;

public class TargetNotImplement extends NeutronException {

    public TargetNotImplement(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public NeutronError toError() {
        return new NeutronError(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), ErrorInfo.TARGET_NOT_IMPLEMENT.getMessage());
    }
}
