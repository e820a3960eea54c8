package com.soltabex.share.pay;

import android.content.Context;

import com.soltabex.share.pay.data.RepaymentInfo;
import com.soltabex.share.pay.data.Result;

/**
 * Repayment through a payment service. That service is not part of this build: this stand-in
 * starts each repayment and ends it unpaid.
 */
public class RePayController {

    private static IRePayInfo rePayInfo;

    public static void init(Context context, IRePayInfo info) {
        rePayInfo = info;
    }

    public static void repay(RepaymentInfo info, IPayListener listener) {
        listener.onPayStart();
        listener.onPayFinish(new Result(false, "unpaid"));
    }
}
