package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrovan.android.messagecentersdk.MessageCenterActivity;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.ImportContainerActivity;
import com.lanrovan.creditcardmgr.app.activity.ImportEbankActivity;
import com.lanrovan.creditcardmgr.app.activity.ImportOldEmailActivity;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.EbankLoginCallback;
import unnamed.LoginHelper;
import unnamed.Logger;
import unnamed.MessageCenterManager;
import unnamed.UnreadCountListener;
import unnamed.UserManager;

/**
 * Screen with net bank, email and message center entries. The message center icon's selected state
 * marks unread messages.
 */
public class ImportEmailEbankFragment extends BaseFragment{

    ImageView messageCenterIcon;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout parameters on the layout's root are not applied.
        View rootView = inflater.inflate(R.layout.no_info_interface, null);
        bindViews(rootView);
        bindClickListeners();
        return rootView;
    }

    private void bindClickListeners(){
        ebankEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEbankImport();
            }
        });
        emailEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmailImport();
            }
        });
        messageCenterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageCenter();
            }
        });
    }

    private void bindViews(View rootView){
        ebankEntry = (ImageView) rootView.findViewById(R.id.ebank_entry);
        emailEntry = (ImageView) rootView.findViewById(R.id.email_entry);
        messageCenterIcon = (ImageView) rootView.findViewById(R.id.messageCenterIcon);
    }


    private ImageView ebankEntry;
    private ImageView emailEntry;

    /**
     * Logged-in users open ImportContainerActivity, others ImportOldEmailActivity. Both paths log
     * MAIN_NO_BIND_CARD with hasLogin "1" or "0".
     */
    public void openEmailImport(){
        HashMap<String, String> map = new HashMap<>();
        map.put("uuid", UserManager.getInstance().getAccount().getUuid());
        if(UserManager.getInstance().isLoggedIn()){
            map.put("hasLogin", "1");
            map.put("uuid", UserManager.getInstance().getAccount().getUuid());
            Analytics.onEventWithParams("MAIN_NO_BIND_CARD", map);
            startActivity(new Intent(getActivity(), ImportContainerActivity.class));
        }else {
            map.put("hasLogin", "0");
            Analytics.onEventWithParams("MAIN_NO_BIND_CARD", map);
            startActivity(new Intent(getActivity(), ImportOldEmailActivity.class));
        }
    }

    /**
     * A logged-out user is sent through login with EbankLoginCallback instead of opening
     * ImportEbankActivity directly.
     */
    public void openEbankImport(){
        HashMap<String, String> map = new HashMap<>();
        map.put("uuid", UserManager.getInstance().getAccount().getUuid());
        if(UserManager.getInstance().isLoggedIn()){
            map.put("hasLogin", "1");
            Analytics.onEventWithParams("MAIN_NO_APPLY_NETBANK", map);
            startActivity(new Intent(getActivity(), ImportEbankActivity.class));
        }else {
            map.put("hasLogin", "0");
            Analytics.onEventWithParams("MAIN_NO_APPLY_NETBANK", map);
            LoginHelper.launchLogin(getActivity(), new EbankLoginCallback(this, getActivity(), null));
        }
    }

    public void openMessageCenter(){
        Analytics.onEvent("MAIN_MESSAGE_CENTER");
        // The unread mark is cleared on tap. onResume sets it again from fresh counts.
        messageCenterIcon.setSelected(false);

            startActivity(new Intent(getActivity().getBaseContext(), MessageCenterActivity.class));

    }

    @Override
    public void onResume() {
        super.onResume();
        MessageCenterManager.getInstance().requestUnreadCount(new UnreadCountListener() {
            @Override
            public void onCountResult(int undreadCount, int newCount) {
                Logger.debug("newCount", newCount+" unreadCount:"+undreadCount);
                // Any positive new or unread count marks the icon; both at or below zero clear it.
                if (newCount <= 0 && undreadCount <= 0){
                    messageCenterIcon.setSelected(false);
                }else {
                    messageCenterIcon.setSelected(true);
                }
            }
        });

    }


}
