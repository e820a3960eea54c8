package com.lanrovan.android;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.lanrovan.android.billimport.entity.BillDoneEntity;
import com.lanrovan.android.billimport.page.BillImportActivity;
import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.sdkmanuallogin.listener.SmlListener;
import com.lanrovan.android.sdkmanuallogin.page.SmlManualCardDetailActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import unnamed.AppHost;
import unnamed.BankItem2;
import unnamed.BillImportManager;
import unnamed.BillPollingManager;
import unnamed.JsonParseException;
import unnamed.NeutronError;
import unnamed.ProgressEstimator;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;
import unnamed.SdkCore;
import unnamed.SmlListenerHolder;
import unnamed.TaskStatus;
import unnamed.UrlRouter;
import unnamed.ValueHolder2;

@Keep
public class BillImportNeutronService {
    /**
     * A null activity returns null before the callback is stored. Any other call stores the
     * callback first, so it is registered even when parsing fails. With no keys given, all four
     * import sources are on, skip is off and go-back-home is on.
     */
    @Target("sdk-billimport_openBillImport_1505701056359_1")
    public Intent openBillImportActivity(Activity activity, String args, RouterCallback callback) {
        if (activity == null) {
            return null;
        }

        // The key is fixed, so each call replaces the callback stored by the previous call.
        BillImportManager.getInstance().getCallbackMap().put("import_call_back", callback);
        try {
            JSONObject jsonObject = QueryStringCodec.parseQuery(args);
            boolean isNeedEmailImport = jsonObject.optBoolean("need_email_import", true);
            boolean isNeedManualImport = jsonObject.optBoolean("need_manual_import", true);
            boolean isNeedOtherImport = jsonObject.optBoolean("need_other_import", true);
            boolean isNeedBankImport = jsonObject.optBoolean("need_bank_import", true);
            boolean isNeedSkip = jsonObject.optBoolean("need_skip", false);
            boolean isNeedGobackHome = jsonObject.optBoolean("need_goback_home", true);
            String loanProductCode = jsonObject.optString("loanProductCode", "");
            // The same go-back-home value goes to both AppHost and SdkCore. Both are set before
            // the Intent is built, so they are in place when the screen starts.
            AppHost.setNeedGoBackHome(isNeedGobackHome);
            SdkCore.setDirectParse(isNeedGobackHome);
            Intent intent = new Intent(activity, BillImportActivity.class);
            intent.putExtra("need_email_import", isNeedEmailImport);
            intent.putExtra("need_goback_home", isNeedGobackHome);
            intent.putExtra("need_manual_import", isNeedManualImport);
            intent.putExtra("need_other_import", isNeedOtherImport);
            intent.putExtra("need_bank_import", isNeedBankImport);
            intent.putExtra("need_skip", isNeedSkip);
            intent.putExtra("loanProductCode", loanProductCode);
            return intent;
        } catch (JsonParseException e) {
            e.printStackTrace();
            // A parse failure returns an Intent with no extras, so the screen falls back to its
            // own defaults. The AppHost and SdkCore settings keep whatever values they had before.
            return new Intent(activity, BillImportActivity.class);
        }
    }

    @Target("sdk-billimport_startHuabeiImportPage_1551150001769_1")
    public void startBillHuabeiImportPage(Activity activity, String arg, RouterCallback callback) {
        // The arg parameter is not read. Each result is posted to EventBus as a ValueHolder2
        // before onDone is forwarded, so subscribers receive the event before the caller does.
        UrlRouter.with(activity).route("nt://sdk-huabei-login/startHuabeiImportPage", activity, new RouterCallback() {
            @Override
            public void onDone(String event) {
                EventBus.getDefault().post(new ValueHolder2(event));
                callback.onDone(event);
            }

            @Override
            public void onError(NeutronError neutronError) {
                callback.onError(neutronError);
            }
        });
    }

    @Target("sdk-billimport_removePreccess_1515401250456_1")
    public void removePreccess(Activity activity, String arg, RouterCallback callback) {
        JSONObject jsonObject;
        try {
            jsonObject = QueryStringCodec.parseQuery(arg);
        } catch (JsonParseException e) {
            e.printStackTrace();
            // An unparsable arg becomes an empty object. The account then reads as "", which has
            // no '@', so it takes the e-bank branch with an empty entryId.
            jsonObject = new JSONObject();
        }
        String account = jsonObject.optString("account", "");
        if (account.contains("@")) {
            AppHost.cancelEmailImport(account);
        } else {
            // A successful route does nothing, and a failed one is only logged. This method never
            // invokes its own callback.
            UrlRouter.with(activity).route("nt://sdk-ebank-login/cancelWaitAction" + "?entryId=" + account, activity, new RouterCallback() {
                @Override
                public void onDone(String event) {

                }

                @Override
                public void onError(NeutronError neutronError) {
                    Log.e("BillImportNeutron", neutronError.getMessage());
                }
            });
        }
        // Runs in both branches, right after the cancel is issued and without waiting for it.
        // update is called with a fresh TaskStatus, and the account's registry entry is then
        // removed.
        ProgressEstimator.update(account, new TaskStatus()).getRegistry().remove(account);
    }

    @Target("sdk-billimport_startOneAccount_1515399510244_1")
    public void startOneAccount(Activity activity, final String arg, final RouterCallback callback) {
        try {
            JSONObject jsonObject = QueryStringCodec.parseQuery(arg);
            final String account = jsonObject.optString("account", "");
            if (account.contains("@")) {
                // The cast requires a FragmentActivity; any other Activity throws
                // ClassCastException here.
                boolean res = AppHost.startEmailImport((FragmentActivity) activity, account);
                if (res) {
                    // The registry entry is removed only when the email import actually starts. A
                    // false result reports error 1003 and leaves the entry in place.
                    ProgressEstimator.update(account, new TaskStatus()).getRegistry().remove(account);
                    callback.onDone("");
                } else {
                    callback.onError(new NeutronError(1003, "数据传入出错"));
                }

            } else {
                UrlRouter.with(activity).route("nt://sdk-ebank-login/loginByEntryId" + "?entryId=" + account, activity, new RouterCallback() {
                    @Override
                    public void onDone(String event) {
                        // For an e-bank account, the entry is removed only when the route
                        // succeeds, and it is removed before the result is forwarded.
                        ProgressEstimator.update(account, new TaskStatus()).getRegistry().remove(account);
                        callback.onDone(event);
                    }

                    @Override
                    public void onError(NeutronError neutronError) {
                        callback.onError(neutronError);
                    }
                });
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            // A parse failure reports error 1001, which tells it apart from the 1003 of a failed
            // email start.
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }

        // Reached on every path, including a parse failure. Polling starts straight after the
        // routes are issued, before any asynchronous result arrives.
        BillPollingManager.getInstance().startPolling();
    }

    @Target("sdk-billimport_getAllStatus_1515401268160_1")
    public void getAllStatus(Activity activity, String arg, RouterCallback callback) {
        // The whole reply, success or error, is left to BillImportManager.
        BillImportManager.getInstance().fetchBillData(callback);
    }

    @Target("sdk-billimport_openManualImport_1512985038208_1")
    public Intent openManualImport(Activity activity, String args, final RouterCallback callback) {
        JSONObject jsonObject;
        try {
            jsonObject = QueryStringCodec.parseQuery(args);
        } catch (JsonParseException e) {
            e.printStackTrace();
            // A parse failure returns an Intent with no extras and installs no listener, so any
            // listener set by an earlier call stays active.
            return new Intent(activity, SmlManualCardDetailActivity.class);
        }

        // The holder keeps one listener, so this replaces the previous one. Every outcome is
        // reported through onDone: cancel as 667, success as 666, delete as 671. None is reported
        // through onError.
        SmlListenerHolder.getInstance().setListener(new SmlListener() {

            @Override
            public void onCancel() {
                callback.onDone(new BillDoneEntity(667).toString());
            }

            @Override
            public void onSuccess() {
                callback.onDone(new BillDoneEntity(666).toString());
            }

            @Override
            public void onDelete() {
                callback.onDone(new BillDoneEntity(671).toString());
            }
        });

        boolean isNeedApplycard = jsonObject.optBoolean("is_need_applycard", false);
        String fullCardNum = jsonObject.optString("fullCardNum", "");
        String bankName = jsonObject.optString("bankName", "");
        // Each value keeps the type it was read with: id, limit and leftDebt are strings, while
        // bankId and simple_card_id are longs. The receiving screen must read each extra with the
        // matching getter; for example, bankId needs getLongExtra.
        String id = jsonObject.optString("id", "0");
        long bankId = jsonObject.optLong("bankId", 0);
        String cardHolder = jsonObject.optString("cardHolder", "");
        int billDay = jsonObject.optInt("billDay", 0);
        int repayDay = jsonObject.optInt("repayDay", 0);
        String limit = jsonObject.optString("limit", "-1");
        String leftDebt = jsonObject.optString("leftDebt", "-1");
        String show_type = jsonObject.optString("show_type", "");
        long simpleCardId = jsonObject.optLong("simple_card_id", 0);
        Intent intent = new Intent(activity, SmlManualCardDetailActivity.class);
        intent.putExtra("is_need_applycard", isNeedApplycard);
        intent.putExtra("fullCardNum", fullCardNum);
        intent.putExtra("bankName", bankName);
        intent.putExtra("id", id);
        intent.putExtra("bankId", bankId);
        intent.putExtra("cardHolder", cardHolder);
        intent.putExtra("billDay", billDay);
        intent.putExtra("repayDay", repayDay);
        intent.putExtra("limit", limit);
        intent.putExtra("leftDebt", leftDebt);
        intent.putExtra("show_type", show_type);
        intent.putExtra("simple_card_id", simpleCardId);
        return intent;
    }

    @Target("sdk-billimport_getCardCount_1505701083067_1")
    public void getCardCount(Activity activity, String arg, RouterCallback callback) {
        if (callback != null) {
            // Replies with the count as a decimal string; three banks give "3".
            callback.onDone(BankItem2.getBanks().size() + "");
        }
    }

    @Target("sdk-billimport_isBindCard_1505701096771_1")
    public void isBindCard(Activity activity, String arg, RouterCallback callback) {
        if (callback != null) {
            // Replies with "true" when at least one bank is present, and "false" otherwise.
            callback.onDone((BankItem2.getBanks().size() > 0) + "");
        }
    }

}
