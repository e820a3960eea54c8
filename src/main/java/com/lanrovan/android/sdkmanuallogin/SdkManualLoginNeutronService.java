/*
 * Exposes routed entry points for manual card import. openManualCardImport decodes a query string
 * into typed Intent extras for SmlManualCardDetailActivity. Before returning that Intent, it
 * registers a listener on the shared SmlListenerHolder that reports cancel, success and delete to
 * the caller's RouterCallback as fixed strings. If parsing fails, it reports an error through the
 * callback and still returns a bare Intent. The other methods build the bank-choice fragment and
 * forward a login route.
 */
package com.lanrovan.android.sdkmanuallogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.sdkmanuallogin.listener.SmlListener;
import com.lanrovan.android.sdkmanuallogin.page.SmlChooseJustBankFragment;
import com.lanrovan.android.sdkmanuallogin.page.SmlManualCardDetailActivity;

import org.json.JSONObject;

import unnamed.JsonParseException;
import unnamed.NeutronError;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;
import unnamed.SmlListenerHolder;
import unnamed.UrlRouter;

@Keep
public class SdkManualLoginNeutronService {

    /**
     * 手工导入详情页
     */
    @Target("sdk-manual-login_openManualImport_1523850426508_1")
    public Intent openManualCardImport(Activity mActivity, String params, final RouterCallback callback) {
        try {
            // A malformed query string raises JsonParseException, which is handled below.
            JSONObject paramObject = QueryStringCodec.parseQuery(params);

            // Only the exact lowercase string "true" enables this. "TRUE" or an absent key gives
            // false.
            boolean is_need_applycard = "true".equals(paramObject.optString("is_need_applycard", "false"));
            String fullCardNum = paramObject.optString("fullCardNum","");
            String bankName = paramObject.optString("bankName", "");
            // The card id stays a String, unlike bankId and simple_card_id, which are parsed to
            // long.
            String cardId = paramObject.optString("id","0");
            // A value that is not numeric throws NumberFormatException, which is caught and
            // reported through callback.onError.
            long bankId = Long.parseLong(paramObject.optString("bankId","0"));
            String cardHolder = paramObject.optString("cardHolder","");
            // billDay and repayDay default to 0 when absent. For example, "15" gives 15.
            int billDay = Integer.parseInt(paramObject.optString("billDay","0"));
            int repayDay = Integer.parseInt(paramObject.optString("repayDay","0"));
            // limit and leftDebt stay strings and default to "-1" when absent.
            String limit = paramObject.optString("limit","-1");
            String leftDebt = paramObject.optString("leftDebt","-1");
            String showType = paramObject.optString("show_type","");
            long simple_card_id = Long.parseLong(paramObject.optString("simple_card_id","0"));

            final Intent intent = new Intent(mActivity, SmlManualCardDetailActivity.class);
            intent.putExtra("is_need_applycard",is_need_applycard);
            intent.putExtra("fullCardNum", fullCardNum);
            intent.putExtra("bankName", bankName);
            intent.putExtra("id", cardId);
            intent.putExtra("bankId", bankId);
            intent.putExtra("cardHolder", cardHolder);
            intent.putExtra("billDay", billDay);
            intent.putExtra("repayDay", repayDay);
            intent.putExtra("limit", limit);
            intent.putExtra("leftDebt",leftDebt);
            intent.putExtra("show_type",showType);
            intent.putExtra("simple_card_id",simple_card_id);

            // The listener is registered before the Intent is returned. Each of the three outcomes
            // is passed to callback.onDone as its own fixed string.
            SmlListenerHolder.getInstance().setListener(new SmlListener() {
                @Override
                public void onCancel() {
                    callback.onDone("SML_IMPORT_CANCEL");
                }

                @Override
                public void onSuccess() {
                    callback.onDone("SML_IMPORT_SUCCESS");
                }

                @Override
                public void onDelete() {
                    callback.onDone("SML_DELETE_SUCCESS");
                }

            });
            return intent;
        } catch (JsonParseException e) {
            e.printStackTrace();
            // Both failure kinds use code 1001, and only the message prefix tells them apart.
            callback.onError(new NeutronError(1001, "openManualImport ParseException " + e.getMessage()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            callback.onError(new NeutronError(1001, "openManualImport NumberFormatException " + e.getMessage()));
        }
        // This fallback Intent carries no extras, and no listener is registered on this path.
        return new Intent(mActivity, SmlManualCardDetailActivity.class);
    }

    @Target("sdk-manual-login_getChooseBankPage_1523872626564_1")
    public SmlChooseJustBankFragment getChooseJustBankFragment(Activity mActivity, String params, RouterCallback callback) {
        // The fragment receives only the is_from_manual_detail flag, which is always false here.
        SmlChooseJustBankFragment fragment = new SmlChooseJustBankFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_manual_detail", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void checkLogin(Activity activity, RouterCallback callback) {
        // Routes to the login page with the caller's callback, so the login result goes straight
        // to that callback.
        UrlRouter.getInstance(activity).route("nt://sdk-user/login", activity, callback);
    }
}
