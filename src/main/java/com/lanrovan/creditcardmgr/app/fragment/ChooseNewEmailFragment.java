/*
 * Lists the new email entries from EmailCache.getNewEmails() through EmailListAdapter, which also
 * handles row clicks and is given this fragment. While its view exists, the fragment listens on
 * the event bus for EmailResultEvent. Status -1, or a RESULT_OK from a started activity, sets
 * RESULT_OK and finishes the host. RESULT_CLOSE finishes the host unless it is an
 * ImportContainerActivity.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.ImportContainerActivity;

import unnamed.AppContext;
import unnamed.EmailCache;
import unnamed.EmailListAdapter;
import unnamed.EmailResultEvent;

public class ChooseNewEmailFragment extends BaseChooseEmailFragment {
    private ListView emailListView;
    private EmailListAdapter emailAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_bank_list, container, false);
        emailListView = (ListView) view.findViewById(R.id.email_list);
        emailAdapter = new EmailListAdapter(this, getActivity());
        emailListView.setAdapter(emailAdapter);
        emailListView.setOnItemClickListener(emailAdapter);

        emailAdapter.setEmails(EmailCache.getNewEmails());
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
        return view;
    }


    public int getMailIconId(String email) {
        String emailStr = email.replace("@", "").replace(".", "");
        return getResources().getIdentifier("title_mail_" + emailStr, "drawable", getActivity().getPackageName());
    }

    public void onEventMainThread(EmailResultEvent emailResultEvent) {
        if (emailResultEvent != null) {
            if (emailResultEvent.getStatus() == -1) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (emailResultEvent.getStatus() == EmailResultEvent.RESULT_CLOSE) {
                // Inside ImportContainerActivity a close event leaves the activity open; any other
                // host is finished.
                if (!(getActivity() instanceof ImportContainerActivity)) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from any request closes the host with RESULT_OK, and super is called
        // afterwards.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration in onCreateView so events stop once the view is destroyed.
        if (AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().unregister(this);
        }

        super.onDestroyView();
    }
}
