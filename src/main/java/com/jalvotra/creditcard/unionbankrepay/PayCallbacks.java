package com.jalvotra.creditcard.unionbankrepay;

import android.content.DialogInterface;
import android.view.View;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.creditcard.task.OrderCallback;

import org.json.JSONObject;

/** The answers of the quick-pay pages' server tasks (card query, order, SMS code, order state). */
abstract class PayAnswer implements OrderCallback {
    /** The progress shown and the button taken while the task ran: hidden and given back. */
    final void done(View progress, View button) {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (button != null) {
            button.setClickable(true);
        }
    }

    @Override
    public void onFailed(String error) {
        AppLogger.getInstance().showMessage(error);
    }
}

/** A made order opens its progress; the first repayment of a card (step 1) tells what follows. */
class PayCheckCallback extends PayAnswer {
    private final com.jalvotra.uiframe.BaseView page;
    private final View button;
    private final View progress;
    private final int step;

    PayCheckCallback(FirstUnionPayCheck page, View button) {
        this(page, button, page.progressBar, 1);
    }

    PayCheckCallback(com.jalvotra.uiframe.BaseView page, View button, View progress, int step) {
        this.page = page;
        this.button = button;
        this.progress = progress;
        this.step = step;
    }

    @Override
    public void onSuccess(Object result) {
        done(progress, button);
        UnionPaySProgress next = new UnionPaySProgress(page.getContext());
        next.setOrderAndStep((CreditCard) result, step);
        page.popTo(next);
    }

    @Override
    public void onFailed(String error) {
        done(progress, button);
        super.onFailed(error);
    }
}

/** Repayment of a saved card with the SMS code: its progress. */
class PayCallback extends PayCheckCallback {
    PayCallback(ReUnionpayCheck page, View button) {
        super(page, button, page.progressBar, 0);
    }
}

/** The SMS code was sent to the phone. */
class PhoneCheckCallback extends PayAnswer {
    private final ReUnionpayCheck page;

    PhoneCheckCallback(ReUnionpayCheck page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        AppLogger.getInstance().showMessage(page.getContext().getString(com.jalvotra.creditcard.R.string.getVerifyCodeSucc));
    }
}

/** The order's state as the server has it now. */
class PayStateCallback extends PayAnswer {
    private final UnionPaySProgress page;

    PayStateCallback(UnionPaySProgress page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        done(page.bindProgressBar, null);
        page.order = (CreditCard) result;
        page.bindOrder(page.order);
    }

    @Override
    public void onFailed(String error) {
        done(page.bindProgressBar, null);
        super.onFailed(error);
    }
}

/** The latest order, asked for by its number. */
class QueryOrderCallback extends PayAnswer {
    private final UnionPaySProgress page;

    QueryOrderCallback(UnionPaySProgress page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        page.order = (CreditCard) result;
        page.bindOrder(page.order);
    }
}

/** The notice after a first repayment is closed. */
class NoticeConfirmListener implements DialogInterface.OnClickListener {
    private final UnionPaySProgress page;

    NoticeConfirmListener(UnionPaySProgress page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
