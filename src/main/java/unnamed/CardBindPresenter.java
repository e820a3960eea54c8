/*
 * Drives a screen for completing a card's details. startIntent reads the extras and either hands
 * the passed CreditCard to the view or fetches it through onCardSaved. showCard copies the card
 * into a ModifyData and into the public fields, and pushes them to the view callback. While the
 * user types, showText converts the holder name to pinyin on a worker thread, and onCompleteCard
 * looks up the issuing bank 500 ms after the last valid number. onActivityText then validates the
 * input and saves through the CardRequester model. The lookup callbacks and the two selection
 * flags are shared state that the save reads, so showCard must run before onActivityText.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.lanrovan.creditcardmgr.app.activity.CompleteCardActivity;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.ModifyData;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.Timer;
import java.util.TimerTask;

public class CardBindPresenter implements CreditCardActions.CardUiCallback {

    /**
     * Comes from the "isManual" extra; isEditable returns it.
     */
    private boolean manualEdit;
    private long accountId;
    /**
     * When true, isCardNoMismatch returns false, so the last-digits check at save is skipped;
     * setBusy and setTextColorRes(1) set it.
     */
    public boolean frontSelected = false;
    /**
     * When true, a holder name that differs from the recognised one is accepted at save;
     * setTextColorRes(2) sets it, and showText and showErrorRes clear it.
     */
    public boolean backSelected = false;


    /**
     * All are filled by showCard except fullCardNo, which holds the raw number last passed to
     * onCompleteCard.
     */
    public String cardHolder, bankName, cardNo, fullCardNo, displayName, manualCardHolder, subCardNos;

    public boolean bankEditable = false;
    public long bankId;
    public String afterFinishAction = "FINISH";

    /**
     * "" and 0 mean no lookup result; the bank lookup callbacks write these from the network
     * response, and onActivityText reads them.
     */
    public String lookedUpBankName = "";
    public long lookedUpBankId = 0;
    /**
     * At most one pending lookup is kept; each new valid number cancels and replaces it.
     */
    public Timer timer;

    CreditCardActions.CardResultCallback view;
    public ModifyData modifyData;
    CreditCardActions.CardRequester model;
    /**
     * Incremented on each showText call so that only the newest conversion reaches the view.
     */
    private int textSeq;

    /**
     * Built with only a callback, the Handler uses the Looper of the thread that constructs the
     * presenter, so results from the worker thread are delivered there. A message with an obj is
     * consumed even when its arg1 is stale, so late results for older text are silently dropped.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj != null) {
                if (msg.arg1 == textSeq) {
                    view.onTextLoaded((String) msg.obj);
                }
                return true;
            }
            return false;
        }
    });

    public CardBindPresenter(CreditCardActions.CardResultCallback view) {
        this.view = view;
        // The model is always a new CardEditApi; it cannot be injected.
        model = new CardEditApi();
    }

    @Override
    public void setBusy(boolean isBusy) {
        frontSelected = isBusy;
    }


    @Override
    public void startIntent(Intent intent) {
        // A null intent leaves every field at its default.
        if (null == intent) {
            return;
        }

        Bundle bundle = intent.getExtras();
        manualEdit = intent.getBooleanExtra("isManual", false);
        accountId = intent.getLongExtra("accountId", 0);
        afterFinishAction = bundle.getString("AFTER_FINISH");

        CreditCard card = (CreditCard) intent.getExtras().get("credit_account");
        // With no card in the extras, the card is fetched by accountId, with isUpSync false.
        if (card == null) {
            onCardSaved(accountId, manualEdit, false);
        } else {
            view.onCardLoaded(card);
        }

    }

    @Override
    public void showCard(CreditCard card) {

        // The ModifyData kept here is the object onActivityText later fills in and sends.
        modifyData = ModifyData.transCreditCardToModifyData(card);
        cardHolder = modifyData.getCardHolder();
        bankName = modifyData.getBankName();
        cardNo = modifyData.getCardNo();
        subCardNos = modifyData.getSubCardNos();
        bankId = modifyData.getBankId();
        bankEditable = modifyData.isCanModifyBank();
        manualCardHolder = modifyData.getManualCardHolder();
        // A manual holder name wins over the recognised one. If both are unknown, displayName
        // keeps its previous value, and the "XING MING" placeholder is shown when that value is
        // null or empty.
        if (!StringUtils2.isUnknown(manualCardHolder)) {
            displayName = StringUtils2.toPinyin(manualCardHolder);
        } else if (!StringUtils2.isUnknown(cardHolder)) {
            displayName = StringUtils2.toPinyin(cardHolder);
        }

        // An unknown bank puts the view into the onStart2 state, which the lookup error handler
        // also uses.
        if (StringUtils2.isUnknown(bankName)) {
            view.onStart2();
        } else {
            view.onNotice(bankName);
        }
        view.onTextLoaded(StringUtils2.isNullOrEmpty(displayName) ? "XING MING" : displayName);
        // The raw holder text shown prefers the manual name when it is non-empty.
        view.onTextError(StringUtils2.isNullOrEmpty(manualCardHolder) ? cardHolder : manualCardHolder);
        view.onWarning(cardNo);
        view.onHint(afterFinishAction.equals("GO_TO_FU_YOU") ? "补全还款信息" : "填写卡片信息");

    }

    @Override
    public void showText(final String text) {
        // The sequence number is taken before the empty check, so clearing the text also cancels
        // any conversion still running.
        final int seq = ++textSeq;
        if (!StringUtils2.isNullOrEmpty(text)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String celsName = StringUtils2.toPinyin(text);
                    // The pinyin is cut to 20 characters; a 26-character result keeps its first
                    // 20.
                    if (celsName.length() > 20) {
                        celsName = celsName.substring(0, 20);
                    }

                    Message message = handler.obtainMessage();
                    message.obj = celsName;
                    message.arg1 = seq;
                    message.sendToTarget();
                }
            }).start();
        } else {
            view.onTextLoaded("XING MING");
        }
        // Any edit to the name revokes an earlier confirmation of a holder mismatch.
        backSelected = false;

    }

    @Override
    public void onCompleteCard(final CompleteCardActivity activity, final String cardNo) {
        // Stored even when invalid; onActivityText validates it.
        fullCardNo = cardNo;
        // Debounce: each valid number cancels the pending timer and schedules a lookup 500 ms
        // later, so only the last number typed within that window is looked up. An invalid number
        // cancels the pending lookup but keeps the earlier lookup result.
        if (StringUtils2.isCardNumber(cardNo.trim())) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // The view gets the timer, so it can hold or cancel it.
            view.onTimer(timer);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The request is started from the Timer's background thread, not the UI
                    // thread.
                    model.fetchJsonString(activity, cardNo, new Response.Listener<JsonString>() {
                        @Override
                        public void onResponse(JsonString bankResult) {
                            String jsonString = bankResult.getString();
                            // The response is JSON with "bankName" and "bankId". The view is only
                            // told the name when the bank is editable, but both values are always
                            // stored for the save.
                            if (!StringUtils2.isUnknown(jsonString)) {
                                JSONObject rtnJson = JSONObject.parseObject(jsonString);
                                if (bankEditable) {
                                    view.onNotice(rtnJson.getString("bankName"));
                                }
                                lookedUpBankName = rtnJson.getString("bankName");
                                lookedUpBankId = rtnJson.getLong("bankId");
                            }
                        }
                    }, new WacErrorListener() {
                        @Override
                        public void onErrorResponse(WacError error) {
                            // Clearing the lookup result lets onActivityText fall back to the
                            // stored bank.
                            lookedUpBankName = "";
                            lookedUpBankId = 0L;
                            // Mirrors the unknown-bank state set in showCard.
                            if (bankEditable) {
                                view.onStart2();
                            }
                        }
                    });
                }
            }, 500);
        } else {
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    public void setTextColorRes(int which) {
        // 1 confirms a card-number mismatch and 2 confirms a holder mismatch; onLoading is called
        // for any value.
        if (which == 1) {
            frontSelected = true;
        } else if (which == 2) {
            backSelected = true;
        }
        view.onLoading();
    }

    @Override
    public void showErrorRes(int which) {
        // Cancelling clears both confirmations; 1 then finishes and 2 retries.
        frontSelected = false;
        backSelected = false;

        if (which == 1) {
            view.onFinish();
        } else if (which == 2) {
            view.onRetry();
        }
    }


    @Override
    public void onActivityText(final Activity activity, final String holderName) {

        // Checks run in order (number, holder, bank, last digits, holder mismatch), and the first
        // that fails stops the save.
        if (!StringUtils2.isCardNumber(fullCardNo)) {
            view.onInfo("请填入13-19位信用卡卡号");
            return;
        }
        if (StringUtils2.isUnknown(holderName)) {
            view.onInfo("请填入持卡人姓名");
            return;
        }

        // The bank check applies only when the bank is fixed, the stored bank is known and a
        // lookup has returned. With a stored id of 3 named "X", a lookup of id 5 named "Y" is
        // rejected, while id 5 named "X" passes.
        if (!bankEditable && !StringUtils2.isUnknown(bankName) && !lookedUpBankName.equals("")) {
            if (bankId != 0 && lookedUpBankId != bankId) {
                if (!lookedUpBankName.equals(bankName)) {
                    view.onInfo("保存失败，该卡号非「" + bankName + "」信用卡");
                    return;
                }
            }
        }

        // The view asks the user to confirm; after setTextColorRes(1), frontSelected makes the
        // next call pass this check.
        if (isCardNoMismatch(fullCardNo)) {
            view.onErrorRes(1);
            return;
        }

        // Skipped when no holder was recognised; otherwise a different name needs the backSelected
        // confirmation.
        if (!StringUtils2.isUnknown(cardHolder) && !cardHolder.equals(holderName)) {
            if (!backSelected) {
                view.onErrorRes(2);
                return;
            }
        }

        modifyData.setCardHolder(holderName);
        modifyData.setFullCardNo(fullCardNo);
        // Keeps the stored bank when no lookup result came back.
        // Otherwise the looked-up name and id are sent.
        modifyData.setBankName(lookedUpBankName.equals("") ? bankName : lookedUpBankName);
        modifyData.setBankId(lookedUpBankId == 0 ? bankId : lookedUpBankId);
        // Manually entered cards go through modifyData and others through saveModifyData; both
        // paths end the same way.
        if (modifyData.getEntrySrc() == CreditCard.IS_FROM_MANUAL) {
            this.model.modifyData(activity, modifyData, new Response.Listener<JsonBoolean>() {

                @Override
                public void onResponse(JsonBoolean response) {
                    handleSaveResult(response);
                }

                public void handleSaveResult(JsonBoolean saveResult) {
                    // The JsonBoolean is not read: any success response posts both events and then
                    // passes afterFinishAction to the view.
                    AppGlobals.getAppEventBus().post(new CardDeletedEvent());
                    AppGlobals.getAppEventBus().post(new CardDetailRefreshEvent());
                    view.onModifyResult(afterFinishAction, modifyData);
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    view.onInfo(error.getErrMsg());
                }
            });
        } else {
            this.model.saveModifyData(activity, modifyData, new Response.Listener<JsonBoolean>() {

                @Override
                public void onResponse(JsonBoolean response) {
                    handleSaveResult(response);
                }

                public void handleSaveResult(JsonBoolean saveResult) {
                    AppGlobals.getAppEventBus().post(new CardDeletedEvent());
                    AppGlobals.getAppEventBus().post(new CardDetailRefreshEvent());
                    view.onModifyResult(afterFinishAction, modifyData);
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    view.onInfo(error.getErrMsg());
                }
            });
        }
    }

    /**
     * True only when all of these hold: the stored short number is known, the full number does not
     * end with it, the last four digits are not in subCardNos (or it is unknown), and no
     * confirmation is set. With cardNo "1234", a number ending "5678" and subCardNos "5678,9012",
     * the result is false. The full number needs at least four characters for the substring.
     */
    private boolean isCardNoMismatch(String fullCardNo) {
        return !StringUtils2.isUnknown(cardNo)
                && !fullCardNo.endsWith(cardNo)
                && (StringUtils2.isUnknown(subCardNos)
                || !subCardNos.contains(fullCardNo.substring(fullCardNo.length() - 4, fullCardNo.length())))
                && !frontSelected;
    }

    @Override
    public void onCardSaved(long accountId, boolean manual, boolean isUpSync) {
        // onDone is called before the request starts; the fetched card then goes to onCardUpdated,
        // or the error to onCardError.
        view.onDone();
        model.fetchCard(accountId, manual, new Response.Listener<CreditCard>() {
            @Override
            public void onResponse(CreditCard response) {
                handleCard(response);
            }

            public void handleCard(CreditCard card) {
                view.onCardUpdated(card);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                view.onCardError(error);
            }
        }, isUpSync);
    }

    @Override
    public boolean isEditable() {
        return manualEdit;
    }

    @Override
    public long getCardId() {
        return accountId;
    }

}
