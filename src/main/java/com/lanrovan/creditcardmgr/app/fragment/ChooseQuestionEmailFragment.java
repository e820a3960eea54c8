/*
 * Lists the mail login results from the host activity's intent extra change_time_to_question and
 * acts on a tapped row by its login status. Statuses -1, -2 and -4 go to
 * ExtraKeys.handleLoginError, and -5 goes to handleAccountLocked. Status -6 shows a toast and
 * opens the row's login URL in NormalWvActivity; any other status does nothing. The fragment is on
 * the app event bus from onCreateView until onDestroy, and an ImportDoneEvent finishes the host.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.NormalWvActivity;
import com.lanrovan.creditcardmgr.ui.view.NoScrollListView;
import com.lanrovan.creditcardmgr.vo.MailLoginResult;
import com.lanrovan.creditcardmgr.vo.MailRefreshResult;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.ExtraKeys;
import unnamed.ImportDoneEvent;
import unnamed.QuestionEmailAdapter;

public class ChooseQuestionEmailFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private NoScrollListView listView;
    private QuestionEmailAdapter adapter;

    private ArrayList<MailLoginResult> loginResults = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_question_email_fragment, null);
        listView = (NoScrollListView) view.findViewById(R.id.lv_choose_question_email);
        adapter = new QuestionEmailAdapter(this, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The host must supply this extra; the list shown comes entirely from it.
        MailRefreshResult result = (MailRefreshResult) getActivity().getIntent().getSerializableExtra("change_time_to_question");
        loginResults = result.getMailLoginResultList();
        adapter.setData(loginResults);

        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }

        return view;
    }

    /**
     * Called on the main thread; any ImportDoneEvent finishes the host, whatever it contains.
     */
    public void onEventMainThread(ImportDoneEvent event){
        getActivity().finish();
    }

    /**
     * Unregistering here rather than in onDestroyView keeps the subscription alive until the
     * fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        if (AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the loaded list, including when the list is null.
        if (loginResults == null || position < 0 || position >= loginResults.size()){
            return;
        }
        MailLoginResult result = loginResults.get(position);
        if (result != null){
            if (result.getMailLoginStatus() == -1){
                ExtraKeys.handleLoginError(getActivity(), result);
            }else if (result.getMailLoginStatus() == -2){
                ExtraKeys.handleLoginError(getActivity(), result);
            }else if (result.getMailLoginStatus() == -4){
                ExtraKeys.handleLoginError(getActivity(), result);
            }else if (result.getMailLoginStatus() == -5){
                ExtraKeys.handleAccountLocked(getActivity());
            }else if(result.getMailLoginStatus() == -6){
                // After the toast, the row's login URL opens in NormalWvActivity with
                // WvWebViewLoadStyle 2.
                getActivity().runOnUiThread(new FrozenAccountToast(this));
                Intent intent = new Intent(getActivity(), NormalWvActivity.class);
                intent.putExtra("from_url",result.getLoginUrl());
                intent.putExtra("WvWebViewLoadStyle",2);
                startActivity(intent);

            }
        }
    }

    /**
     * Short toast for login status -6.
     */
    public static class FrozenAccountToast implements Runnable {
        final ChooseQuestionEmailFragment fragment;

        FrozenAccountToast(ChooseQuestionEmailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            Toast.makeText(fragment.getActivity(), "账户被冻结", Toast.LENGTH_SHORT).show();
        }
    }
}
