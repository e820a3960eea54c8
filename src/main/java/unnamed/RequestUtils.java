package unnamed;

import com.android.volley.Request;
import com.lanrovan.creditguard.protocol.vo.Status;

/**
 * Request state and the outcome of a credit guard answer.
 */
public final class RequestUtils {
    private RequestUtils() {
    }

    public static boolean isRunning(Request request) {
        return request != null && !request.isCanceled() && !request.hasHadResponseDelivered();
    }

    public static void cancel(Request request) {
        if (request != null) {
            request.cancel();
        }
    }

    public static boolean isSuccess(Status status) {
        return status != null && status.code == 0;
    }

    /**
     * The service's message for a failed status, or the given text when it sent none.
     */
    public static String getErrorMessage(Status status, int defaultRes) {
        if (status != null && status.msg != null && status.msg.length() > 0) {
            return status.msg;
        }
        return CreditGuardSdk.getContext().getString(defaultRes);
    }
}
