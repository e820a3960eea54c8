package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.lanrovan.android.sdkmanuallogin.entity.SmlJsonBoolean;
import com.lanrovan.android.sdkmanuallogin.entity.SmlJsonString;
import com.lanrovan.android.sdkmanuallogin.entity.SmlModifyData;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads, checks, saves and deletes a hand-entered credit card for SmlManualCardDetailActivity.
 * A card without an id is new ("editing"): its bank can be chosen and back leaves without asking.
 * The form keeps the bank id in syncTime, the card id in createTime, and the bill and repay days
 * crossed (bill day in repayDay), as the page writes them.
 */
public class CardEditPresenter {
    private final Activity activity;
    private final ModifyDialogs.ModifyListener view;
    private final RequestQueue queue;
    private SmlModifyData original = new SmlModifyData();
    /** The bank the server names for the typed card number, if any. */
    private long queriedBankId;
    private String queriedBankName;

    public CardEditPresenter(Activity activity) {
        this.activity = activity;
        this.view = (ModifyDialogs.ModifyListener) activity;
        this.queue = VolleyTools.getDefaultRequestQueue();
    }

    public void loadFromIntent(Intent intent) {
        SmlModifyData data = new SmlModifyData();
        String id = intent.getStringExtra("id");
        data.setId(TextUtils.isEmpty(id) ? "0" : id);
        data.setFullCardNo(intent.getStringExtra("fullCardNum"));
        data.setBankId(intent.getLongExtra("bankId", 0));
        data.setBankName(intent.getStringExtra("bankName"));
        data.setCardHolder(intent.getStringExtra("cardHolder"));
        data.setBillday(intent.getIntExtra("billDay", 0));
        data.setRepayday(intent.getIntExtra("repayDay", 0));
        String limit = intent.getStringExtra("limit");
        data.setCardLimitString(TextUtils.isEmpty(limit) ? "-1" : limit);
        String leftDebt = intent.getStringExtra("leftDebt");
        data.setPaymentString(TextUtils.isEmpty(leftDebt) ? "-1" : leftDebt);
        data.setShowType(intent.getStringExtra("show_type"));
        data.setSimpleAccountId(intent.getLongExtra("simple_card_id", 0));
        original = data;
        view.fillData(data);
        view.setSubmitEnabled(false);
    }

    public boolean isEditing() {
        return TextUtils.equals(original.getId(), "0");
    }

    /**
     * Bank, card number, holder, bill day and repay day are all needed before saving. The page
     * keeps the typed card number, without spaces, in the form's remark.
     */
    public boolean isCardInfoComplete(CardBillForm form) {
        return !TextValidator.isBlank(form.getBank().getValue())
                && !TextValidator.isBlank(form.getRemark())
                && !TextValidator.isBlank(form.getHolder().getValue())
                && form.getBillDay() > 0 && form.getRepayDay() > 0;
    }

    public boolean isChanged(CardBillForm form) {
        SmlModifyData now = toModifyData(form);
        return !TextUtils.equals(blankToEmpty(now.getFullCardNo()), blankToEmpty(original.getFullCardNo()))
                || !TextUtils.equals(blankToEmpty(now.getCardHolder()), blankToEmpty(original.getCardHolder()))
                || now.getBankId() != original.getBankId()
                || now.getBillday() != original.getBillday()
                || now.getRepayday() != original.getRepayday()
                || !TextUtils.equals(now.getCardLimitString(), original.getCardLimitString())
                || !TextUtils.equals(now.getPaymentString(), original.getPaymentString());
    }

    /**
     * Asks the server which bank issues the card number and shows it, once at least six digits
     * are typed.
     */
    public void queryBank(String cardNo) {
        if (cardNo == null || cardNo.length() < 6) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("cardNo", cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queue.add(new JsonModelRequest<SmlJsonString>(Request.Method.POST, ServerConfig.getBaseUrl() + "/cd/bank/cardbin",
                params, SmlJsonString.class, new Response.Listener<SmlJsonString>() {
            @Override
            public void onResponse(SmlJsonString response) {
                try {
                    JSONObject bank = new JSONObject(response.geString());
                    queriedBankId = bank.optLong("bankId");
                    queriedBankName = bank.optString("bankName");
                    if (isEditing() && queriedBankId > 0) {
                        view.onBankSelected(queriedBankName, queriedBankId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                queriedBankId = 0;
            }
        }));
    }

    /**
     * Checks the form, then submits it; a card number of another bank than the chosen one asks
     * the user first.
     */
    public void save(CardBillForm form) {
        if (!isCardInfoComplete(form)) {
            view.showMessage("请填写完整的信用卡信息");
            return;
        }
        String cardNo = form.getRemark();
        if (!cardNo.contains("*") && (cardNo.length() < 13 || cardNo.length() > 19)) {
            view.showMessage("请输入正确的信用卡卡号");
            return;
        }
        if (form.getBillDay() == form.getRepayDay()) {
            view.showMessage("账单日和还款日不能为同一天");
            return;
        }
        if (queriedBankId > 0 && queriedBankId != form.getSyncTime()) {
            view.showCardMismatch(form.getBank().getValue());
            return;
        }
        submit(form);
    }

    public void submit(CardBillForm form) {
        view.setSubmitEnabled(false);
        queue.add(new JsonModelRequest<SmlJsonBoolean>(Request.Method.POST, ServerConfig.getBaseUrl() + "/cd/card/manual/save",
                toModifyData(form).toJsonObject(), SmlJsonBoolean.class, new Response.Listener<SmlJsonBoolean>() {
            @Override
            public void onResponse(SmlJsonBoolean response) {
                view.onSaveSuccess();
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                view.setSubmitEnabled(true);
                view.showMessage(error.getErrMsg());
            }
        }));
    }

    public void delete(Activity activity, CardBillForm form) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", original.getId());
        queue.add(new JsonModelRequest<SmlJsonBoolean>(Request.Method.POST, ServerConfig.getBaseUrl() + "/cd/card/manual/delete",
                params, SmlJsonBoolean.class, new Response.Listener<SmlJsonBoolean>() {
            @Override
            public void onResponse(SmlJsonBoolean response) {
                view.onDeleteSuccess();
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                view.showMessage(error.getErrMsg());
            }
        }));
    }

    private SmlModifyData toModifyData(CardBillForm form) {
        SmlModifyData data = (SmlModifyData) original.clone();
        data.setFullCardNo(form.getRemark());
        data.setCardHolder(form.getHolder().getValue());
        data.setBankId(form.getSyncTime());
        data.setBankName(form.getBank().getValue());
        data.setBillday(form.getRepayDay());
        data.setRepayday(form.getBillDay());
        String limit = form.getCreditLimit().getValue();
        data.setCardLimitString(TextUtils.isEmpty(limit) ? "-1" : limit);
        String payment = form.getBill().getValue();
        data.setPaymentString(TextUtils.isEmpty(payment) ? "-1" : payment);
        return data;
    }

    private static String blankToEmpty(String s) {
        return s == null ? "" : s.trim();
    }
}
