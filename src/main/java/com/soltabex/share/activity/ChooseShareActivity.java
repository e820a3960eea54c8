package com.soltabex.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.auth.QQ;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Lists the share channels and hands the share to the one picked. The waiting subscriber hears
 * the channel's answer, or only the end when the user backs out.
 */
public class ChooseShareActivity extends Activity {

    private ArrayList<IAuthInfo> options;
    private ShareData data;

    public static void doShare(Activity activity, IAuthInfo authInfo, ShareData data) {
        ArrayList<IAuthInfo> options = new ArrayList<>();
        options.add(authInfo);
        openShareDialog(activity, options, data);
    }

    public static void openShareDialog(Activity activity, ArrayList<IAuthInfo> options, ShareData data) {
        Intent intent = new Intent(activity, ChooseShareActivity.class);
        intent.putExtra("auth_infos", options);
        intent.putExtra("share_data", data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cs_share_to);
        options = (ArrayList<IAuthInfo>) getIntent().getSerializableExtra("auth_infos");
        data = (ShareData) getIntent().getSerializableExtra("share_data");
        if (options.size() == 1) {
            share(options.get(0));
            return;
        }
        String[] names = getResources().getStringArray(R.array.cs_channel_names);
        ArrayList<String> rows = new ArrayList<>();
        for (IAuthInfo info : options) {
            rows.add(names[info.getType().ordinal()]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> share(options.get(position)));
        setContentView(list);
    }

    /**
     * Hands the share to the picked channel's SDK (its stand-in in this build): WeChat's through the app's
     * wxapi.WXEntryActivity (operation 2, as sign-in is 1), Weibo's through WBAuthActivity, QQ's through auth.QQ.
     */
    private void share(IAuthInfo channel) {
        switch (channel.getType()) {
            case TYPE_WEIXIN:
            case TYPE_WEIXIN_CIRCLE:
                startActivity(new Intent().setClassName(this, getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra("auth_data", channel).putExtra("share_data", data).putExtra("operation_type", 2));
                break;
            case TYPE_SINA_WEIBO:
                startActivity(new Intent(this, WBAuthActivity.class).putExtra("auth_data", channel).putExtra("share_data", data));
                break;
            default:
                new QQ(this, channel).doShare(data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        Subscriber<? super AuthResult> subscriber = SubscribesManager.getInstance().removeSubscribe();
        if (subscriber != null) {
            subscriber.onCompleted();
        }
        super.onBackPressed();
    }
}
