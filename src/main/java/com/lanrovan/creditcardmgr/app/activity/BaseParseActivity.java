/*
 * Base for import-status screens: it inflates activity_parse and stores its views in
 * package-visible fields that subclasses update directly. At start the progress and intro panels
 * are visible and the success and error panels are hidden. Subclasses must call super.onCreate
 * before using any field, because each one stays null until it runs. showProgress writes a
 * percentage into the progress text.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.view.CircleProgressView;

import unnamed.IntentHelper;

public class BaseParseActivity extends BaseActivity {
    TextView actionButton;

    View introPanel;
    View errorPanel;
    View successPanel;
    View progressPanel;

    TextView hintText;

    TextView statusTitle;
    TextView statusMessage;

    TextView bottomHint;

    TextView loginButtonLabel;
    TextView importButtonLabel;

    ImageView stepIconOne;
    ImageView stepIconTwo;

    ImageView statusIcon;
    ImageView progressIcon;

    TextView progressText;

    CircleProgressView progressView;

    View progressContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parse);
        this.actionButton = (TextView) findViewById(R.id.action_button);
        progressView = (CircleProgressView) findViewById(R.id.progress_view);
        progressContainer = findViewById(R.id.progress_container);
        progressPanel=findViewById(R.id.progress_panel);
        // These four calls set the starting visibility, which subclasses later switch as the state
        // changes.
        progressPanel.setVisibility(View.VISIBLE);

        successPanel=findViewById(R.id.success_wrapper);
        successPanel.setVisibility(View.GONE);

        introPanel=findViewById(R.id.intro_panel);
        introPanel.setVisibility(View.VISIBLE);

        errorPanel=findViewById(R.id.error_panel);
        errorPanel.setVisibility(View.GONE);

        progressText=(TextView)findViewById(R.id.progress_text);
        hintText=(TextView)findViewById(R.id.hint);

        statusTitle=(TextView)findViewById(R.id.status_title);
        statusMessage=(TextView)findViewById(R.id.status_message);

        bottomHint=(TextView)findViewById(R.id.bottom_hint);

        stepIconOne=(ImageView)findViewById(R.id.step_icon_one);
        stepIconTwo=(ImageView)findViewById(R.id.step_icon_two);

        statusIcon=(ImageView)findViewById(R.id.status_icon);
        progressIcon=(ImageView)findViewById(R.id.icon_progress);

        loginButtonLabel=(TextView)findViewById(R.id.login_button_label);
        importButtonLabel=(TextView)findViewById(R.id.import_button_label);



    }

    /**
     * The number is passed to format_progress as a string; for example 57 becomes "57" before
     * formatting.
     */
    protected void showProgress(int progress){
        progressText.setText(IntentHelper.formatString(R.string.format_progress,""+progress));
    }
}
