/*
 * Drives the screen for binding a bill mailbox. The user types an address and password, or picks a
 * suffix suggestion or a previously bound address, and submits it for server validation. setupView
 * connects the views to the small listener classes in this package, which read and write the
 * fragment's package-private fields. It then starts two requests whose listeners fill emailList
 * and supportedSuffixes. Submission goes through validateInput, then a QQ branch that opens a web
 * binding page instead of calling the server, then validateEmail. Results come back through
 * EventBus events and onActivityResult, and both can finish the host activity with RESULT_OK.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.ImportContainerActivity;
import com.lanrovan.creditcardmgr.app.activity.NormalWvActivity;
import com.lanrovan.creditcardmgr.ui.widget.BindEmailScrollView;
import com.lanrovan.creditcardmgr.vo.Email;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.CreditCardApi;
import unnamed.AppContext;
import unnamed.CollectionUtils;
import unnamed.ConfirmDialog;
import unnamed.DensityUtil;
import unnamed.EmailAdapter;
import unnamed.EmailEvent;
import unnamed.EmailResultEvent;
import unnamed.IntentHelper;
import unnamed.LoadingDialogHelper;
import unnamed.Logger;
import unnamed.StringUtils2;
import unnamed.UrlConfig;
import unnamed.ViewUtil;

/**
 * The fragment is itself the click listener for suggestion rows, the item-click listener for bound
 * addresses, and the long-click listener that starts unbinding.
 */
public class ImportEmailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private View headerView;

    /**
     * Fields without private are read directly by the listener classes in this package. All widget
     * fields stay null until bindViews runs inside setupView.
     */
    Button submitButton = null;

    ImageView clearEmailButton = null;

    ImageView clearPwdButton = null;

    private ImageView callServiceButton = null;

    EditText emailEditText = null;

    EditText pwdEditText = null;

    private TextView agreementLink = null;

    private TextView serviceTelText = null;

    TextView emptyHintText = null;

    ListView suggestListView;

    private LinearLayout suggestContainer;

    private ScrollView suggestScrollView;

    BindEmailScrollView bindScrollView;

    private LinearLayout bindLayout;

    View bindFooterView;

    private View anchorView;

    CheckBox agreeCheckBox;

    private CheckBox newAccountCheckBox;

    /**
     * Suffix list from the server. It is null until SuffixListListener runs, and while it is empty
     * isSupportedEmail shows a hint toast and rejects every address.
     */
    List<String> supportedSuffixes;

    /**
     * Suffixes joined with "、" for the unsupported-suffix message. When this is empty,
     * isSupportedEmail substitutes a fixed fallback text.
     */
    String supportedSuffixText;

    EmailAdapter emailAdapter;

    /**
     * Bound addresses. The list starts empty, is replaced by EmailListListener and shrinks through
     * UnbindResponseListener; onItemClick reads it by list position.
     */
    List<Email> emailList = new ArrayList<>();

    /**
     * Created on the first callService and reused after that. It is dismissed by its callback and
     * in onDestroy.
     */
    ConfirmDialog serviceDialog;

    /**
     * Sent with validateEmail. It starts true and follows the new-account checkbox through
     * NewAccountCheckListener, so it stays true until the box is first toggled.
     */
    private boolean newAccount = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.import_email_activity, null);
        setupView(v);
        return v;
    }

    /**
     * Order matters here. bindViews fills the fields that setupClickListeners and initData use,
     * and initData creates emailAdapter before starting the requests whose listeners attach it.
     */
    public void setupView(View v) {
        bindViews(v);

        setupClickListeners();

        initData();

        // The label is two colored HTML font runs. The whole label opens the protocol page through
        // the listener set in setupClickListeners.
        agreementLink.setText(Html.fromHtml("<html><font color=\"#999999\">同意</font><font color=\"#3c98e0\">《示例信用卡邮箱账单协议》</font></html>"));

        emailEditText.setOnClickListener(new ScrollToEmailClickListener(this));
        emailEditText.setOnFocusChangeListener(new EmailFocusChangeListener(this));
        emailEditText.addTextChangedListener(new EmailTextWatcher(this));
        pwdEditText.addTextChangedListener(new PwdTextWatcher(this));
        agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(this));


        suggestListView.setOnItemClickListener(this);
        suggestListView.setOnItemLongClickListener(this);
        bindScrollView.setChildListView(suggestListView);
        bindScrollView.setChildSView(suggestScrollView);

        // The check avoids registering twice. onDestroyView unregisters with the same check, and
        // the onEventMainThread methods only receive events while the fragment is registered.
        if (!AppContext.eventBus().isRegistered(this)) {
            AppContext.eventBus().register(this);
        }
    }

    private void bindViews(View v) {
        headerView = v.findViewById(R.id.headerView);
        submitButton = (Button) v.findViewById(R.id.btn_submit);
        clearEmailButton = (ImageView) v.findViewById(R.id.iv_remove_email);
        clearPwdButton = (ImageView) v.findViewById(R.id.iv_remove_pwd);
        callServiceButton = (ImageView) v.findViewById(R.id.iv_call_service);
        emailEditText = (EditText) v.findViewById(R.id.edt_email);
        pwdEditText = (EditText) v.findViewById(R.id.edt_pwd);
        agreementLink = (TextView) v.findViewById(R.id.tv_protocol);
        serviceTelText = (TextView) v.findViewById(R.id.tv_tel_number);
        emptyHintText = (TextView) v.findViewById(R.id.tv_empty_hint);
        suggestListView = (ListView) v.findViewById(R.id.lv_email_list);
        suggestContainer = (LinearLayout) v.findViewById(R.id.ll_suggest_container);
        suggestScrollView = (ScrollView) v.findViewById(R.id.sv_suggest);
        bindScrollView = (BindEmailScrollView) v.findViewById(R.id.bindEmailScrollView);
        bindLayout = (LinearLayout) v.findViewById(R.id.bindEmailLayout);
        bindFooterView = v.findViewById(R.id.bindFooterView);
        anchorView = v.findViewById(R.id.emailAnchorView);
        agreeCheckBox = (CheckBox) v.findViewById(R.id.cb_agreement);
        newAccountCheckBox = (CheckBox) v.findViewById(R.id.cb_is_new_account);
    }

    private void setupClickListeners() {
        submitButton.setOnClickListener(new SubmitClickListener(this));
        newAccountCheckBox.setOnCheckedChangeListener(new NewAccountCheckListener(this));
        clearEmailButton.setOnClickListener(new ClearEmailClickListener(this));
        clearPwdButton.setOnClickListener(new ClearPwdClickListener(this));
        agreementLink.setOnClickListener(new OpenProtocolClickListener(this));
        serviceTelText.setOnClickListener(new CallServiceClickListener(this));
        callServiceButton.setOnClickListener(new CallServiceButtonClickListener(this));
    }

    private void loadEmailList() {
        // Results arrive through EmailListListener or EmailListErrorListener. Both initData
        // requests are asynchronous and may finish in either order.
        CreditCardApi.getInstance(getActivity()).getBoundEmails(new EmailListListener(this), new EmailListErrorListener(this));
    }

    private void initData() {
        // The adapter is created before either request starts, because EmailListListener uses it
        // when the list arrives.
        emailAdapter = new EmailAdapter(this, getActivity());
        loadEmailList();
        loadSupportedSuffixes();
    }

    private void loadSupportedSuffixes() {
        CreditCardApi.getInstance(getActivity()).getEmailSuffixes(new SuffixListListener(this), new SuffixListErrorListener(this));
    }

    /**
     * This is the submit-button path; it passes no service phone number to validateEmail.
     */
    public void click() {
        submitEmail(null);
    }

    public void submitEmail(String serviceTel) {
        // The loading dialog shown here is dismissed on every early return below; on the request
        // path, SubmitErrorListener or ValidateResponseListener dismisses it.
        LoadingDialogHelper.showLoading(getActivity());

        final String email = emailEditText.getText().toString();
        Analytics.logEvent("IMPORT_ADD_EMAIL", TextUtils.isEmpty(email) ? "" : email);
        String pwd = pwdEditText.getText().toString();

        // validateInput shows its own toast for the failure, so this branch only hides the loading
        // dialog.
        if (!validateInput(email, pwd)) {
            LoadingDialogHelper.dismissLoading(getActivity());
            return;
        } else if (isQqEmail(email)) {
            LoadingDialogHelper.dismissLoading(getActivity());
            openQqEmailBind();
            return;
        }
        // The fixed placeholder password that onItemClick writes for a bound address is sent as
        // null, and ValidateResponseListener also receives null.
        if (isDefaultPwd(pwd)) {
            pwd = null;
        }
        CreditCardApi.getInstance(getActivity())
                .validateEmail(email, pwd, serviceTel, newAccount, new ValidateResponseListener(this, email, pwd), new SubmitErrorListener(this));
    }

    /**
     * Shows the typed name combined with each supported suffix that matches the text after "@".
     *
     * @param prefix   typed email text
     * @param suffixes supported suffixes
     */
    void showSuggestions(CharSequence prefix, List<String> suffixes) {
        String suffixKeyword = null;

        int suggestCount = 0;
        String text = prefix.toString();
        // Example: "bob@16" splits into "bob" and "16", so only suffixes containing "16" are
        // shown, each as "bob" + suffix. "bob@" splits into just "bob", because split drops the
        // trailing empty part; the keyword stays null and every suffix is shown.
        if (text != null && text.contains("@")) {
            String[] suffixArray = text.split("@");
            if (suffixArray.length > 0) {
                prefix = suffixArray[0];
                if (suffixArray.length > 1) suffixKeyword = suffixArray[1];
            }
        }

        // Rows are appended to suggestContainer, so callers clear it first with hideSuggestions.
        if (!CollectionUtils.isEmpty(suffixes)) {
            for (int i = 0; i < suffixes.size(); i++) {
                if (StringUtils2.isNullOrEmpty((CharSequence) suffixKeyword) || suffixes.get(i).contains(suffixKeyword)) {
                    View suggestItemView = LayoutInflater.from(getActivity()).inflate(R.layout.email_suggest_item, null);
                    TextView suggestText = (TextView) suggestItemView.findViewById(R.id.tv_suggest);
                    // The divider is hidden by index in the full suffix list, so it is dropped
                    // only when the last suffix in that list matches.
                    if (i == suffixes.size() - 1) {
                        ViewUtil.hide(suggestItemView.findViewById(R.id.emailDivider));
                    }
                    suggestCount++;
                    LinearLayout.LayoutParams listLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Tapping a row goes to this fragment's onClick, which copies the row text
                    // into the email field.
                    suggestText.setOnClickListener(this);
                    suggestContainer.addView(suggestItemView, listLp);

                    suggestText.setText(prefix + suffixes.get(i));
                    if (suggestScrollView != null && suggestScrollView.getVisibility() == View.GONE) {
                        ViewUtil.show(suggestScrollView);
                    }
                }
            }
        }
        ViewGroup.LayoutParams svLp = suggestScrollView.getLayoutParams();
        // One or two rows wrap their content. Three or more rows cap the scroll area at 150 dp,
        // and the rows scroll inside it.
        if (suggestCount < 3) {
            svLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            svLp.height = DensityUtil.dip2px(getActivity(), 150.0f);
        }
        suggestScrollView.setLayoutParams(svLp);
    }

    public void setNewAccount(boolean newAccount) {
        this.newAccount = newAccount;
    }

    /**
     * Matches the placeholder password that onItemClick writes; a null argument gives false.
     */
    private boolean isDefaultPwd(String pwd) {
        return "wswcxykgj".equals(pwd);
    }

    final boolean isSupportedEmail(String email) {
        boolean supportedEmail = false;
        if (StringUtils2.isNullOrEmpty((CharSequence) email)) return false;
        if (!CollectionUtils.isEmpty(supportedSuffixes)) {
            for (String suffix : supportedSuffixes) {
                if (email.endsWith(suffix)) {
                    supportedEmail = true;
                    break;
                }
            }
            if (!supportedEmail) {
                Analytics.logEvent("NOT_SUPPORT_EMAIL", email);
                if (StringUtils2.isNullOrEmpty((CharSequence) supportedSuffixText)) {
                    supportedSuffixText = "QQ、163";
                }
                AppContext.showMessage(IntentHelper.formatString(R.string.import_email_text_not_supported_suffix, supportedSuffixText));
            }
        } else {
            AppContext.showToast(R.string.set_mail_suffix_hint);
        }
        return supportedEmail;
    }

    /**
     * email validation
     *
     * @param email email
     * @param pwd   password
     * @return true - valid input, false - invalid input
     */
    private boolean validateInput(String email, String pwd) {
        // Checks run in order and stop at the first failure, each with its own toast: empty email,
        // empty password, bad format, then unsupported suffix. Only the suffix check can make this
        // return true.
        boolean isValid = false;
        if (StringUtils2.isNullOrEmpty((CharSequence) email)) {
            AppContext.showToast(R.string.import_email_hint_ebill_email);
        } else if (StringUtils2.isNullOrEmpty((CharSequence) pwd)) {
            AppContext.showToast(R.string.import_email_hint_ebill_pwd);
        } else if (!StringUtils2.isValidEmail(email)) {
            AppContext.showToast(R.string.import_email_error_invalid_email);
        } else {
            isValid = isSupportedEmail(email);
        }
        return isValid;
    }

    private boolean isQqEmail(String email) {
        boolean qqEmail = false;
        if (StringUtils2.isNullOrEmpty((CharSequence) email)) {
            AppContext.showToast(R.string.import_email_hint_ebill_email);
        } else if (!StringUtils2.isValidEmail(email)) {
            AppContext.showToast(R.string.import_email_error_invalid_email);
        } else if (email.contains("@qq") || email.contains("@QQ")) {
            qqEmail = true;
        }
        return qqEmail;
    }

    private void openQqEmailBind() {
        // The QQ web binding is the mailbox module's page (same extras); the app's older copy stays out.
        Intent i = new Intent(getActivity(), com.lanrovan.android.sdkemaillogin.activity.ErBindEmailWebviewActivity.class);
        i.putExtra("qq_email_username", emailEditText.getText().toString());
        String pwd = pwdEditText.getText().toString();
        // The placeholder password is passed as null, the same way submitEmail handles it.
        i.putExtra("qq_email_pwd", isDefaultPwd(pwd) ? null : pwd);
        i.putExtra("from", 1);
        startActivity(i);
    }

    public void clearEmail() {
        // setText(null) fires EmailTextWatcher with empty text, which also hides suggestions and
        // disables submit.
        emailEditText.setText(null);
        ViewUtil.hide(suggestScrollView);
        ViewUtil.setHidden(clearEmailButton);
    }

    public void clearPwd() {
        // setText(null) fires PwdTextWatcher, which disables submit and hides the clear icon.
        pwdEditText.setText(null);
        ViewUtil.setHidden(clearPwdButton);
    }

    public void openProtocol() {
        Analytics.logEvent("IMPORT_EMAIL_PROTOCOL");
        Intent i = new Intent(getActivity(), NormalWvActivity.class);
        i.putExtra("from_url", UrlConfig.getEmailProtocolUrl());
        startActivity(i);
    }

    public void callService() {
        Analytics.logEvent("IMPORT_EMAIL_TEL");
        // The number comes from a string resource and is captured in the callback when the dialog
        // is first built; later taps reuse that dialog.
        final String serviceTel = getString(R.string.service_tel_num);
        if (serviceDialog == null) {
            serviceDialog = new ConfirmDialog(getActivity(), null, null, false);
            serviceDialog.setContent("呼叫客服 " + serviceTel + "\n工作日：9:00 - 18:00");
            serviceDialog.setContentColor(getActivity().getResources().getColor(R.color.bg_corner_color_green));
            serviceDialog.setListener(new CallServiceDialogCallback(this, serviceTel));
        }
        serviceDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.logEvent("IMPORT_EMAIL_REFRESH", emailList.get(position).getId() + "");
        // Setting both fields fires the text watchers, which may rebuild suggestions, so
        // hideSuggestions runs after them. The placeholder password makes submitEmail send null.
        emailEditText.setText(emailList.get(position).getEmail());
        pwdEditText.setText("wswcxykgj");
        hideSuggestions();
        submitEmail(null);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Each long press vibrates for 50 ms and builds a new dialog; confirming unbinds the
        // adapter item at this position. Returning true consumes the long press, so onItemClick
        // does not also fire.
        if (emailAdapter == null) return false;
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), null, null, false);
        dialog.setContent("解除绑定此邮箱?");
        dialog.setContentColor(IntentHelper.getColor(R.color.bg_corner_color_green));
        dialog.setListener(new UnbindDialogCallback(this, position));
        dialog.show();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only suggestion rows use this listener. setText triggers EmailTextWatcher, which
        // rebuilds suggestions unless the text ends in .com, .cn or .net, so hideSuggestions
        // clears them afterwards.
        emailEditText.setText(((TextView) v).getText().toString());
        hideSuggestions();
    }

    final void hideSuggestions() {
        // All rows are removed so the next showSuggestions starts from an empty container. The
        // scroll area is hidden only if it is currently visible.
        suggestContainer.removeAllViews();
        if (suggestScrollView != null && suggestScrollView.getVisibility() == View.VISIBLE) {
            ViewUtil.hide(suggestScrollView);
        }
    }

    void unbindEmail(Email email) {
        // A null email is ignored. The server deletes by address string, and
        // UnbindResponseListener then removes this same Email object from emailList.
        if (email == null) return;
        CreditCardApi.getInstance(getActivity()).deleteEmail(email.getEmail(), new UnbindResponseListener(this, email), new UnbindErrorListener(this));
    }

    /**
     * Delivered on the main thread by EventBus's method-name convention. RESULT_OK finishes the
     * host with RESULT_OK, OPEN_IMPORT_HUB starts ImportContainerActivity and keeps this screen,
     * and any other status does nothing.
     */
    public void onEventMainThread(EmailResultEvent event) {
        if (event == null) {
            return;
        }
        if (event.getStatus() == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (event.getStatus() == EmailResultEvent.OPEN_IMPORT_HUB) {
            Intent i = new Intent(getActivity(), ImportContainerActivity.class);
            getActivity().startActivity(i);
        }
    }

    /**
     * Unbind requests that arrive as events take the same unbindEmail path as the long-press
     * dialog.
     */
    public void onEventMainThread(EmailEvent event) {
        if (event == null) return;
        unbindEmail(event.getEmail());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK finishes the host with RESULT_OK unless the data carries isFailure=true; in
        // that case the method returns before calling super. Any other result code only reaches
        // super.
        if (resultCode == Activity.RESULT_OK) {
            boolean isFailure = false;
            if (data != null) {
                isFailure = data.getBooleanExtra("isFailure", false);
            }
            if (isFailure) return;

            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Dismisses the loading dialog in case a request is still pending, and the service dialog
        // if it is showing.
        LoadingDialogHelper.dismissLoading(getActivity());
        if (serviceDialog != null && serviceDialog.isShowing()) {
            serviceDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Scrolls the email field to the top, enlarging the footer when the content is too short to scroll that far.
     */
    public void scrollToEmail() {
        if (bindScrollView == null || anchorView == null) return;

        // This is the maximum scroll offset: content height minus viewport height. Example:
        // content 1500, viewport 1000 and anchor top 800 give 500, which is less than 800, so the
        // footer grows to 300 to make offset 800 reachable.
        int canScrollHeight = bindLayout.getMeasuredHeight() - bindScrollView.getHeight();
        Logger.log("scrollToEmail mBindEmailLayout.getMeasuredHeight()", bindLayout.getMeasuredHeight() + "");
        int top = anchorView.getTop();

        Logger.log("scrollToEmail canScrollHeight", "" + canScrollHeight);
        Logger.log("scrollToEmail top", "" + top);

        if (canScrollHeight < top) {
            Logger.log("scrollToEmail canScrollHeight < top", "true");
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bindFooterView.getLayoutParams();
            lp.height = top - canScrollHeight;
            bindFooterView.setLayoutParams(lp);
            // The footer's new height only takes effect after layout, so ScrollRunnable repeats
            // the scroll 10 ms later. The immediate scrollTo below is clamped to the old range.
            ScrollRunnable sr = new ScrollRunnable(this, top);
            bindFooterView.postDelayed(sr, 10);
        }
        bindScrollView.scrollTo(0, top);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration in setupView, so events stop once the view
        // is gone.
        if (AppContext.eventBus().isRegistered(this)) {
            AppContext.eventBus().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Returns the same emailList object as a raw List. Callers such as UnbindResponseListener
     * change it in place.
     */
    public static List getEmailList(ImportEmailFragment fragment) {
        return fragment.emailList;
    }
}
