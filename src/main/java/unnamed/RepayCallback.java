package unnamed;

import android.app.Activity;

import com.soltabex.share.pay.IPayListener;
import com.soltabex.share.pay.data.Result;

/**
 * Hears a repayment: the way chosen in the repay dialog (onRepay), and, when handed to the payment
 * controller, its start and end, which the given activity reports to the user.
 */
public class RepayCallback implements IPayListener {

    private final Activity activity;

    public RepayCallback() {
        this(null);
    }

    public RepayCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * The way of repaying picked in the dialog (a bank name or a payment app).
     */
    public void onRepay(String param) {
    }

    @Override
    public void onPayStart() {
    }

    @Override
    public void onPayFinish(Result result) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (result != null && result.success) {
            AppGlobals.showToast("还款成功");
        } else {
            AppGlobals.showToast(result == null || StringUtils2.isNullOrEmpty(result.message) ? "还款未完成" : result.message);
        }
    }
}
