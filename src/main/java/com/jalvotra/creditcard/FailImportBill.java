/*
 * Shows a help page of seven questions whose answers open one at a time. Tapping a question opens
 * its answer and closes every other one, and tapping an open question closes it. The last tapped
 * index is saved with instance state and reopened on restore. The useBank row pushes an AboutUs
 * view, and the setting icon finishes the activity.
 */
package com.jalvotra.creditcard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotra.uiframe.PopActivity;

/**
 * Description:帮助中心-导入账单失败
 */
public class FailImportBill extends PopActivity implements View.OnClickListener {

    private ImageView[] arrows;
    /**
     * A true entry means the answer at that index is closed and the next tap opens it; false means
     * it is open. All entries start true.
     */
    private boolean[] expanded = new boolean[] { true, true, true, true, true,
            true, true };
    private TextView[] answers;
    /**
     * Index of the last tapped question, or -1 when none has been tapped; it is saved and restored
     * with instance state.
     */
    private int selectedPosition = -1;

    private void initViews() {
        arrows = new ImageView[7];
        arrows[0] = (ImageView) findViewById(R.id.iv1);
        arrows[1] = (ImageView) findViewById(R.id.iv2);
        arrows[2] = (ImageView) findViewById(R.id.iv3);
        arrows[3] = (ImageView) findViewById(R.id.iv4);
        arrows[4] = (ImageView) findViewById(R.id.iv5);
        arrows[5] = (ImageView) findViewById(R.id.iv6);
        arrows[6] = (ImageView) findViewById(R.id.iv7);

        answers = new TextView[7];
        answers[0] = (TextView) findViewById(R.id.answer1);
        answers[1] = (TextView) findViewById(R.id.answer2);
        answers[2] = (TextView) findViewById(R.id.answer3);
        answers[3] = (TextView) findViewById(R.id.answer4);
        answers[4] = (TextView) findViewById(R.id.answer5);
        answers[5] = (TextView) findViewById(R.id.answer6);
        answers[6] = (TextView) findViewById(R.id.answer7);

        // Every arrow starts pointing right, matching the all-closed starting state.
        for (int i = 0; i < answers.length; i++) {
            arrows[i].setImageDrawable(getResources().getDrawable(
                    R.drawable.arrow_right));
        }

        findViewById(R.id.ivSetting).setOnClickListener(this);
        findViewById(R.id.llQuestion1).setOnClickListener(this);
        findViewById(R.id.llQuestion2).setOnClickListener(this);
        findViewById(R.id.llQuestion3).setOnClickListener(this);
        findViewById(R.id.llQuestion4).setOnClickListener(this);
        findViewById(R.id.llQuestion5).setOnClickListener(this);
        findViewById(R.id.llQuestion6).setOnClickListener(this);
        findViewById(R.id.llQuestion7).setOnClickListener(this);

        findViewById(R.id.useBank).setOnClickListener(this);
    }

    private void selectQuestion(int num) {
        int size = answers.length;
        for (int i = 0; i < size; i++) {
            // Only the tapped index can open, and only if it was closed; every other index, and
            // the tapped one when already open, is closed. Tapping 2 twice opens answer 2, then
            // finds expanded[2] false and closes it. Passing -1 closes all answers.
            if (num == i && expanded[i]) {
                expanded[i] = false;
                answers[i].setVisibility(View.VISIBLE);
                arrows[i].setImageDrawable(getResources().getDrawable(
                        R.drawable.arrow_down));
            } else {
                expanded[i] = true;
                answers[i].setVisibility(View.GONE);
                arrows[i].setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));
            }
        }
        selectedPosition = num;
    }

    private void restoreSelection() {
        selectQuestion(selectedPosition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fail_import_bill;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ivSetting:
            finish();
            break;
        case R.id.llQuestion1:
            selectQuestion(0);
            break;
        case R.id.llQuestion2:
            selectQuestion(1);
            break;
        case R.id.llQuestion3:
            selectQuestion(2);
            break;
        case R.id.llQuestion4:
            selectQuestion(3);
            break;
        case R.id.llQuestion5:
            selectQuestion(4);
            break;
        case R.id.llQuestion6:
            selectQuestion(5);
            break;
        case R.id.llQuestion7:
            selectQuestion(6);
            break;
        case R.id.useBank:
            AboutUs aboutUs = new AboutUs(this);
            pushView(aboutUs);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // selectedPosition is still -1 here, so this call closes every answer.
        restoreSelection();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, whose restoreSelection left every entry closed, so
        // selectQuestion opens the saved index.
        selectedPosition = savedInstanceState.getInt("QuestionAnswer_Position");
        super.onRestoreInstanceState(savedInstanceState);
        restoreSelection();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("QuestionAnswer_Position", selectedPosition);
        super.onSaveInstanceState(outState);
    }
}
