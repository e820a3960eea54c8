package com.soltabex.share.pay;

import com.soltabex.share.pay.data.Result;

/**
 * Hears a repayment start and end.
 */
public interface IPayListener {
    void onPayStart();

    void onPayFinish(Result result);
}
