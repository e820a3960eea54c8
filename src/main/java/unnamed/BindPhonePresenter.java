/*
 * Drives a phone-binding screen. It checks the phone number, SMS code and agreement flag entered
 * through the AuthView, then calls AccountApi to request a code or to bind the number, and reports
 * each result back through the view. The view passed to the constructor is both where results are
 * shown and the source of the activity used to build the AccountApi, so it must already return its
 * activity at construction. Server replies arrive in RouterCallback objects. Only a "success"
 * status changes the screen, and errors show the NeutronError message. It also builds the
 * clickable agreement sentence whose links open through the view.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.ccmloginregister.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhonePresenter {

    AuthView view;

    AccountApi api;

    public BindPhonePresenter(AuthView bindPhoneView) {
        view = bindPhoneView;
        // The api is built once from the view's activity, and every later request reuses it.
        api = new AccountApi(bindPhoneView.getActivity());
    }

    public void loadAgreement() {
        // The activity is passed along with the callback for this request, unlike the bind and SMS
        // requests below.
        api.fetchAgreementList(new RouterCallback() {
            @Override
            public void onDone(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    AgreementListResponse info = new AgreementListResponse();
                    // The parsed list goes to onUserInfo. A body that is not valid JSON is only
                    // logged, so the view then gets no call at all.
                    info.parseResponse(json);
                    view.onUserInfo(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(NeutronError ex) {

                view.showMessage(ex.getMessage());
            }
        }, view.getActivity());
    }

    public void bindPhone(String phone, String smsCode, boolean agreed) {
        // The checks run in a fixed order and stop at the first failure, so an empty phone is
        // reported even when the code is also empty and the box is unchecked.
        if (TextUtils.isEmpty(phone)) {
            view.showMessage(AppResources.getStringResource(R.string.jz_lr_account_sms));
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            view.showMessage(AppResources.getStringResource(R.string.jz_lr_verifycode_sms));
            return;
        }

        if (!agreed) {
            view.showMessage(AppResources.getStringResource(R.string.jz_pl_uncheck_agreement));
            return;
        }


        // agreed is always true by this point, but it is still forwarded with the request.
        api.bindMobileNumber(phone, smsCode, agreed, new RouterCallback() {
            @Override
            public void onDone(String response) {
                JsonParser2 parser = new JsonParser2();
                JsonNode node = parser.parse(response).root();
                // A reply without a status field, or with any status other than success, leaves
                // the screen unchanged and shows no message.
                if (node.hasField("status")) {
                    String status = node.getField("status").asText();
                    if ("success".equals(status)) {
                        view.showMessage("手机号绑定成功");
                        // close runs after the message, so the screen is dismissed right after the
                        // success text is shown.
                        view.close();
                    }
                }
            }

            @Override
            public void onError(NeutronError ex) {
                view.showMessage(ex.getMessage());
            }
        });
    }

    public void sendSmsCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showMessage(AppResources.getStringResource(R.string.jz_lr_account_sms));
            return;
        }

        // Only the length is checked, not the characters. Any 11-character string reaches the
        // request, while 10 or 12 characters are rejected here.
        if (phone.length() != 11) {
            view.showMessage(AppResources.getStringResource(R.string.jz_lr_phonenum_error));
            return;
        }

        api.requestBindSmsVercode(phone, new RouterCallback() {
            @Override
            public void onDone(String response) {
                JsonParser2 parser = new JsonParser2();
                JsonNode node = parser.parse(response).root();

                if (node.hasField("status")) {
                    String status = node.getField("status").asText();
                    if ("success".equals(status)) {
                        // On success the resend countdown starts, a sent message is shown and the
                        // agreement box is cleared, so the user must tick it again before
                        // bindPhone will proceed.
                        view.startCountdown();
                        view.showMessage("验证码已发送");
                        view.setAgreementChecked(false);
                    }
                }
            }

            @Override
            public void onError(NeutronError ex) {
                view.showMessage(ex.getMessage());
            }
        });
    }


    /**
     * Builds a fixed prefix followed by every agreement name, recording each name's start and end
     * offsets. For example, with the 4-character prefix and names of 3 and 5 characters, the spans
     * are [4,7) and [7,12). A name whose url is empty still appears in the text but gets no link.
     * An empty list yields only the prefix.
     */
    public SpannableString buildAgreementText(final List<AgreementListResponse.Agreement> list) {
        StringBuilder agreementBuilder = new StringBuilder("我已同意");
        final int startPosition[] = new int[list.size()];
        final int endPosition[] = new int[list.size()];
        for (int i=0;i<list.size();i++) {
            startPosition[i] = agreementBuilder.length();
            agreementBuilder.append(list.get(i).name);
            endPosition[i] = agreementBuilder.length();
        }

        SpannableString str = new SpannableString(agreementBuilder);

        for (int i=0;i<startPosition.length;i++) {
            // The loop index is copied into a final local so the click handler can read it later.
            final int j = i;
            if (!TextUtils.isEmpty(list.get(i).url)) {
                str.setSpan(new BindLinkSpan() {

                    @Override
                    public void onClick(View widget) {
                        // An offlinePath, when present, takes priority over the url.
                        if (!StringUtils3.isEmpty(list.get(j).offlinePath)){
                            view.openUrl(list.get(j).offlinePath);
                            return;
                        }
                        view.openUrl(list.get(j).url);
                    }
                }, startPosition[i], endPosition[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return str;
    }

    /**
     * Link span drawn in the lr_txt_blue colour. The colour is set after the base class updates
     * the paint, so it replaces whatever colour that step left.
     */
    abstract class BindLinkSpan extends BaseClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(AppResources.getContext().getResources().getColor(com.lanrovan.android.loginregistersdk.R.color.lr_txt_blue));
        }
    }
}
