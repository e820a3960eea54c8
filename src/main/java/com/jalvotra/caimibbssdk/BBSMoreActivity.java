package com.jalvotra.caimibbssdk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotra.caimibbssdk.base.BBSBaseActivity;

import org.json.JSONObject;

import unnamed.PrefsStore;

/**
 * The user's forum page ("more"): the member info the forum home stored ("more_data") and the way
 * to change the nickname. Coming back from it ends this page with result 12, which makes the forum
 * home load its forums again.
 */
public class BBSMoreActivity extends BBSBaseActivity {
    private boolean nameChanging;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.bbs_more_title);
        root.addView(title);
        TextView name = new TextView(this);
        try {
            name.setText(new JSONObject(PrefsStore.getInstance().get("more_data")).optString("nickname"));
        } catch (Exception e) {
            name.setText("");
        }
        root.addView(name);
        Button change = new Button(this);
        change.setText(R.string.bbs_more_change_name);
        change.setOnClickListener(this);
        root.addView(change);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        nameChanging = true;
        BBSMainFragment.openChangeNameActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nameChanging) {
            setResult(12);
            finish();
        }
    }
}
