/*
 * Shows the user's already bound email accounts, read from EmailCache, and lets them re-import
 * from one with a tap or unbind one with a long press. A tap goes to addEmail, which either opens
 * a bind web view (when the inherited isQqEmail check is true) or calls validateEmail. The
 * validation callbacks start a parse screen on success, or reopen ImportEmailActivity for request
 * 274 on a captcha or a matching error. The email, password and timer flag from the latest
 * addEmail call stay in fields for the captcha retry and openBindEmail. The fragment is on the app
 * event bus from onCreateView until onDestroyView.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.ImportContainerActivity;
import com.lanrovan.creditcardmgr.app.activity.ImportEmailActivity;
import com.lanrovan.creditcardmgr.app.activity.EmailParseActivity;
import com.lanrovan.creditcardmgr.ui.view.NoScrollListView;
import com.lanrovan.creditcardmgr.vo.Email;
import com.lanrovan.creditcardmgr.vo.ListData.JSONObject;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.mode.helper.ResponseParser;
import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.CreditCardApi;
import unnamed.AppContext;
import unnamed.ConfirmDialog;
import unnamed.EmailCache;
import unnamed.EmailListAdapter;
import unnamed.EmailResultEvent;
import unnamed.ErrorHandler;
import unnamed.IntentHelper;
import unnamed.LoadingDialogHelper;
import unnamed.JsonConverter;

public class ChooseOldEmailFragment extends BaseChooseEmailFragment implements AdapterView.OnItemClickListener ,AdapterView.OnItemLongClickListener{
    private NoScrollListView listView;
    private TextView addButton;
    /**
     * Package-private so UnbindConfirmListener can read the long-pressed row through it.
     */
    EmailListAdapter adapter;

    /**
     * Replaced by a fresh cache read in onCreateView, onHiddenChanged and reloadEmails, but
     * changed in place by removeEmail.
     */
    private ArrayList<Email> emails = new ArrayList<>();

    /**
     * Arguments of the latest addEmail call, reused by the captcha retry in onActivityResult and
     * by openBindEmail.
     */
    private String email;
    private String psw;
    private boolean isTimer;

    /**
     * Returns the fragment's live list, so DeleteEmailListener serializes whatever it holds at
     * response time.
     */
    public static ArrayList getEmails(ChooseOldEmailFragment fragment) {
        return fragment.emails;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_old_email_fragment, null);
        listView = (NoScrollListView) view.findViewById(R.id.lv_choose_email);
        addButton = (TextView) view.findViewById(R.id.tv_famale_add_email);

        adapter = new EmailListAdapter(this, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // A NullPointerException from the cache read counts as no bound emails and leaves an empty
        // list instead of null.
        try {
            emails = EmailCache.getBoundEmails();
        }catch (NullPointerException e){
            emails = new ArrayList<>();
        }
        // Runs after the cache read so the adapter refresh sees the loaded list.
        adapter.reloadEmails();
        addButton.setOnClickListener(new AddEmailClickListener(this));

        // The isRegistered guard stops a recreated view from registering the fragment twice;
        // onDestroyView undoes the registration.
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
        return view;
    }

    /**
     * Called on the main thread by the event bus. Status -1 finishes the host with RESULT_OK.
     * RESULT_CLOSE finishes it without a result, unless the host is ImportContainerActivity, which
     * stays open. Any other status is ignored.
     */
    public void onEventMainThread(EmailResultEvent event) {
        if (event == null){
            return;
        }
        if (event.getStatus() == -1){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }else if(event.getStatus() == EmailResultEvent.RESULT_CLOSE){
            if (!(getActivity() instanceof ImportContainerActivity)) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 34 carries a captcha under key_captcha, and addEmail is retried
        // with the saved email, psw and isTimer. Those fields must still hold the attempt that
        // asked for the captcha.
        if (requestCode == 1 && resultCode == 34){
            if (data != null){
                String captchaImgCode = data.getStringExtra("key_captcha");
                addEmail(captchaImgCode, email, psw,isTimer);
            }
        }
        // Checked separately from the captcha branch: RESULT_OK from either import request (273 or
        // 274) ends the flow, so the host finishes with RESULT_OK as well.
        if ((requestCode == 273 || requestCode == 274)
                && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // adapter is null until onCreateView runs, so a visibility change before then does
        // nothing.
        if (!hidden && adapter != null) {
            emails = EmailCache.getBoundEmails();
            adapter.reloadEmails();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drops taps whose position no longer fits the list; for example, position 3 on a 3-item
        // list returns early.
        if (emails == null || position < 0 || position >= emails.size()){
            return;
        }
        Analytics.track("IMPORT_EMAIL_REFRESH", emails.get(position).getId() + "");
        Email email = emails.get(position);
        if (email != null){
            // A re-import passes a null captcha and a null password, with the account's
            // autoRefresh flag used as isTimer.
            addEmail(null,email.getEmail(), null,email.isAutoRefresh());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null){
            return false;
        }
        // Vibrates for 50 ms before the unbind confirmation. Returning true consumes the long
        // press, so no item click follows it.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        ConfirmDialog dialog = new ConfirmDialog(getActivity(),null,null,false);
        dialog.setContent("解除绑定此邮箱?");
        dialog.setConfirmText(R.string.choose_email_unbind);
        // Only the position is captured; the Email is read from the adapter when the user
        // confirms.
        dialog.setListener(new UnbindConfirmListener(this, position));
        dialog.show();
        return true;
    }

    /**
     * Removes the row locally and refreshes the adapter before the server call, so the list
     * updates at once. If the delete fails, the row stays gone until emails is replaced by the
     * next cache read.
     */
    final void removeEmail(Email email, int position){
        if (email == null || adapter == null){
            return;
        }
        emails.remove(position);
        adapter.reloadEmails();
        CreditCardApi.getInstance(getActivity()).deleteEmail(email.getEmail(), new DeleteEmailListener(this),
                new DeleteEmailErrorListener(this));
    }

    /**
     * Shows the loading dialog, then either dismisses it and opens the bind web view, or starts
     * validation, whose listeners dismiss it.
     */
    public void addEmail(String captchaImgCode, final String email, final String psw,final boolean isTimer) {
        LoadingDialogHelper.showLoading(getActivity());

        // Saved before branching because openBindEmail and the captcha retry read these fields.
        this.email = email;
        this.psw = psw;
        this.isTimer = isTimer;
        // A null or empty address is tracked as an empty string.
        Analytics.track("IMPORT_ADD_EMAIL", TextUtils.isEmpty(email) ? "" : email);

        if (isQqEmail(email)){
            LoadingDialogHelper.dismissLoading(getActivity());
            openBindEmail(true);
        }else {
            // Each listener keeps its own copy of the address, so a later addEmail that overwrites
            // the field doesn't change which address a response uses.
            CreditCardApi.getInstance(getActivity()).validateEmail(email,psw,captchaImgCode,isTimer,
                    new ValidateEmailListener(this, email), new ValidateEmailErrorListener(this, email));
        }

    }

    @Override
    public void onDestroyView() {
        if (AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void openBindEmail(boolean isQQ) {
        Intent bindIntent = new Intent(getActivity(), com.lanrovan.android.sdkemaillogin.activity.ErBindEmailWebviewActivity.class);
        bindIntent.putExtra("qq_email_username",email);
        if (!TextUtils.isEmpty(psw)){
            bindIntent.putExtra("qq_email_pwd", psw);
        }
        bindIntent.putExtra("from", isQQ ? 1 : 2);
        startActivity(bindIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadEmails();
    }

    /**
     * If the cache yields no bound emails, opens ImportEmailActivity and finishes the host, since
     * there is nothing to choose. Because onResume calls this, it also happens on first display
     * with an empty cache.
     */
    public void reloadEmails(){
        getChildFragmentManager().beginTransaction();
        try {
            emails = EmailCache.getBoundEmails();
        }catch (NullPointerException e){
            emails = new ArrayList<>();
        }
        if (adapter != null) {
            adapter.reloadEmails();
        }
        if(emails == null||emails.size()==0){
            Intent intent = new Intent(getActivity(), ImportEmailActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Uses startActivity, so unlike the request-274 launches no result comes back to
     * onActivityResult.
     */
    public static class AddEmailClickListener implements View.OnClickListener {

        final ChooseOldEmailFragment fragment;

        AddEmailClickListener(ChooseOldEmailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(fragment.getActivity(), ImportEmailActivity.class);
            fragment.startActivity(intent);
        }
    }

    /**
     * Holds the long-pressed position; cancelling leaves the list unchanged.
     */
    static class UnbindConfirmListener implements ConfirmDialog.ConfirmDialogListener {

        final ChooseOldEmailFragment fragment;
        final int position;

        UnbindConfirmListener(ChooseOldEmailFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
            // The same index is used to read from the adapter and to remove from emails, so both
            // must be in the same order.
            fragment.removeEmail((Email) fragment.adapter.getItem(position), position);
        }
    }

    static class DeleteEmailListener implements Response.Listener {

        final ChooseOldEmailFragment fragment;

        DeleteEmailListener(ChooseOldEmailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(Object response) {
            // The status is cast but not inspected; any successful response triggers the save.
            saveBoundEmails((ResponseStatus) response);
        }

        public void saveBoundEmails(ResponseStatus status) {
            // The list already lacks the removed row, so the JSON written to bound_email.json
            // holds only the remaining accounts.
            ThreadHelper.startSaveFile((new JsonConverter()).toJson(ChooseOldEmailFragment.getEmails(fragment)), "bound_email.json");
        }
    }

    static class DeleteEmailErrorListener extends WacErrorListener {

        final ChooseOldEmailFragment fragment;

        DeleteEmailErrorListener(ChooseOldEmailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onErrorResponse(WacError error) {
        }
    }

    static class ValidateEmailListener implements Response.Listener {

        final ChooseOldEmailFragment fragment;
        final String email;

        ValidateEmailListener(ChooseOldEmailFragment fragment, String email) {
            this.fragment = fragment;
            this.email = email;
        }

        @Override
        public void onResponse(Object response) {
            // The response is this app's ListData.JSONObject wrapper; getJsonObject gives the raw
            // object that is read for the status and for captchaImg.
            handleValidation((JSONObject) response);
        }

        public void handleValidation(JSONObject response) {
            ResponseStatus status = ResponseParser.parseStatus(response.getJsonObject());
            // On success, the parse screen is started through the activity with request 1001 and
            // is_new_account set to false.
            if (status != null && status.isSuccess()) {
                Analytics.track("VALIDATE_EMAIL_SUCCESS");
                Intent intent = new Intent(fragment.getActivity(), EmailParseActivity.class);
                intent.putExtra("is_new_account", false);
                intent.putExtra("key_email", email);
                fragment.getActivity().startActivityForResult(intent, 1001);
            } else {
                // A failure carrying captchaImg reopens ImportEmailActivity for request 274 with
                // the address, a fixed password extra and the captcha. Without a captcha, only the
                // status message is shown, and a null status shows nothing.
                String captchaImg = response.getJsonObject().optString("captchaImg", null);
                if (captchaImg != null) {
                    Intent importIntent = new Intent(fragment.getActivity(), ImportEmailActivity.class);
                    importIntent.putExtra("old_email_name", email);
                    importIntent.putExtra("old_psw_name", "wswcxykgj");
                    importIntent.putExtra("old_captcha_name", captchaImg);
                    fragment.startActivityForResult(importIntent, 274);
                } else
                if (status != null) {
                    AppContext.showMessage(status.message);
                }
            }
            // Reached on every branch, so the loading dialog from addEmail always closes.
            LoadingDialogHelper.dismissLoading(fragment.getActivity());
        }
    }

    static class ValidateEmailErrorListener extends WacErrorListener {

        final ChooseOldEmailFragment fragment;
        final String email;

        ValidateEmailErrorListener(ChooseOldEmailFragment fragment, String email) {
            this.fragment = fragment;
            this.email = email;
        }

        @Override
        public void onErrorResponse(WacError error) {
            // The dialog is dismissed before either branch below.
            LoadingDialogHelper.dismissLoading(fragment.getActivity());
            // If the error message contains this text, it is shown and ImportEmailActivity reopens
            // for request 274 with only the address prefilled. Every other error goes to
            // ErrorHandler.
            if (error.getErrMsg().contains("\u5BC6\u7801\u9519\u8BEF")) {
                AppContext.showMessage(error.getErrMsg());
                Intent intent = new Intent(fragment.getActivity(), ImportEmailActivity.class);
                intent.putExtra("old_email_name", email);
                fragment.startActivityForResult(intent, 274);
            } else {
                ErrorHandler.handle(fragment.getActivity(), error);
            }
        }
    }
}
