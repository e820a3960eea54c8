package com.soltabex.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soltabex.share.AuthResult;
import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.util.Helper;

import java.util.ArrayList;

import unnamed.bsv;

/**
 * Lists the share channels and hands the share to the app of the one picked, as plain text
 * (title, text and link) through ACTION_SEND. The waiting subscriber hears a result and the
 * end, an error when the app is missing, or only the end when the user backs out.
 */
public class ChooseShareActivity extends Activity {

    private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq",
            "com.tencent.mobileqq", "com.sina.weibo"};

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
            share(options.get(0).getType());
            return;
        }
        String[] names = getResources().getStringArray(R.array.cs_channel_names);
        ArrayList<String> rows = new ArrayList<>();
        for (IAuthInfo info : options) {
            rows.add(names[info.getType().ordinal()]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> share(options.get(position).getType()));
        setContentView(list);
    }

    private void share(AuthType type) {
        bsv<? super AuthResult> subscriber = SubscribesManager.getInstance().removeSubscribe();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(PACKAGES[type.ordinal()]);
        send.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, join(data.getTitle(), data.getDescription(), data.getUrl()));
        if (!Helper.hasIntent(this, send)) {
            if (subscriber != null) {
                subscriber.onError(new Exception(getString(R.string.cs_app_not_installed)));
            }
        } else {
            startActivity(send);
            if (subscriber != null) {
                subscriber.onNext(new AuthResult());
                subscriber.onCompleted();
            }
        }
        finish();
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        return text.toString();
    }

    @Override
    public void onBackPressed() {
        bsv<? super AuthResult> subscriber = SubscribesManager.getInstance().removeSubscribe();
        if (subscriber != null) {
            subscriber.onCompleted();
        }
        super.onBackPressed();
    }
}
