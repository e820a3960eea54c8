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

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.ImportContainerActivity;
import com.lanrovan.creditcardmgr.app.activity.ImportEmailActivity;
import com.lanrovan.creditcardmgr.ui.view.NoScrollListView;
import com.lanrovan.creditcardmgr.vo.Email;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.CreditCardApi;
import unnamed.AppContext;
import unnamed.ConfirmDialog;
import unnamed.EmailCache;
import unnamed.EmailListAdapter;
import unnamed.EmailResultEvent;
import unnamed.IntentHelper;
import unnamed.LoadingDialogHelper;

/**
 * Lists the bound emails. A tap re-runs the import for one; a long press offers to unbind it.
 */
public class ChooseOldEmailFragment extends BaseChooseEmailFragment implements AdapterView.OnItemClickListener ,AdapterView.OnItemLongClickListener{
    private NoScrollListView listView;
    private TextView addButton;
    EmailListAdapter adapter;

    /**
     * Replaced by a fresh EmailCache.load() result on create and when shown again. removeEmail
     * edits it in place, and this list is what gets written to bound_email.json.
     */
    private ArrayList<Email> emails = new ArrayList<>();

    /**
     * These keep the arguments of the last addEmail call, so a captcha retry and openBindEmail
     * reuse the same email, password and timer flag.
     */
    private String email;
    private String psw;
    private boolean isTimer;

    /**
     * Used by the delete success callback to serialize the current list.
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

        // A NullPointerException from the cache is treated as having no bound emails.
        try {
            emails = EmailCache.getBoundEmails();
        }catch (NullPointerException e){
            emails = new ArrayList<>();
        }
        adapter.reloadEmails();
        addButton.setOnClickListener(new ChooseOldEmailFragment$1(this));

        // Guarded because onCreateView can run again on the same instance. This pairs with the
        // unregister in onDestroyView.
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
        return view;
    }

    public void onEventMainThread(EmailResultEvent event) {
        if (event == null){
            return;
        }
        // Type -1 ends the flow with RESULT_OK. TYPE_FINISH closes the screen, except inside
        // ImportContainerActivity.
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
        // Request 1 with result 34 carries a captcha. The stored email, password and timer flag
        // are replayed with it.
        if (requestCode == 1 && resultCode == 34){
            if (data != null){
                String captchaImgCode = data.getStringExtra("key_captcha");
                addEmail(captchaImgCode, email, psw,isTimer);
            }
        }
        // 274 is the ImportEmailActivity request started by the add callbacks. Success there
        // closes this screen with RESULT_OK.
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
        // adapter is null until onCreateView has run.
        if (!hidden && adapter != null) {
            emails = EmailCache.getBoundEmails();
            adapter.reloadEmails();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This drops taps whose position no longer fits the current list.
        if (emails == null || position < 0 || position >= emails.size()){
            return;
        }
        Analytics.track("IMPORT_EMAIL_REFRESH", emails.get(position).getId() + "");
        Email email = emails.get(position);
        if (email != null){
            // A saved account is re-imported with no password or captcha. The server reply decides
            // whether they must be re-entered.
            addEmail(null,email.getEmail(), null,email.isAutoRefresh());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null){
            return false;
        }
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        ConfirmDialog dialog = new ConfirmDialog(getActivity(),null,null,false);
        dialog.setContent("解除绑定此邮箱?");
        dialog.setConfirmText(R.string.choose_email_unbind);
        // The callback keeps the pressed position, so it refers to the list as it was at the long
        // press.
        dialog.setListener(new ChooseOldEmailFragment$2(this, position));
        dialog.show();
        return true;
    }

    final void removeEmail(Email email, int position){
        if (email == null || adapter == null){
            return;
        }
        // The row is dropped locally before the server delete. Only the success callback persists
        // the list.
        emails.remove(position);
        adapter.reloadEmails();
        CreditCardApi.getInstance(getActivity()).deleteEmail(email.getEmail(), new ChooseOldEmailFragment$3(this),
                new ChooseOldEmailFragment$4(this));
    }

    /**
     * This shows the loading dialog. The QQ branch dismisses it here; otherwise the response or
     * error callback must dismiss it.
     */
    public void addEmail(String captchaImgCode, final String email, final String psw,final boolean isTimer) {
        LoadingDialogHelper.showLoading(getActivity());

        // Stored before the request, so a later captcha retry or bind page uses these values.
        this.email = email;
        this.psw = psw;
        this.isTimer = isTimer;
        Analytics.track("IMPORT_ADD_EMAIL", TextUtils.isEmpty(email) ? "" : email);

        // QQ addresses skip the API and go straight to the web bind page.
        if (isQqEmail(email)){
            LoadingDialogHelper.dismissLoading(getActivity());
            openBindEmail(true);
        }else {
            CreditCardApi.getInstance(getActivity()).validateEmail(email,psw,captchaImgCode,isTimer,
                    new ChooseOldEmailFragment$5(this, email), new ChooseOldEmailFragment$6(this, email));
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
        // The password is sent only when set; a re-import from the list has none.
        if (!TextUtils.isEmpty(psw)){
            bindIntent.putExtra("qq_email_pwd", psw);
        }
        // from is 1 for QQ and 2 otherwise.
        bindIntent.putExtra("from", isQQ ? 1 : 2);
        startActivity(bindIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadEmails();
    }

    /**
     * Runs on every resume. An empty cache sends the user to ImportEmailActivity and closes this
     * screen.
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
}
