package com.jalvotra.creditcard;

import com.lanrovan.creditcardmgr.ui.view.CircleProgressView;

import java.util.TimerTask;

/** A tick of the stage's circle: it moves on by the page's speed and stops one short of full (the stage's end), or when the check failed. */
class EmailLogin$EmailProcess$4 extends TimerTask {
    final EmailLogin$EmailProcess process;

    EmailLogin$EmailProcess$4(EmailLogin$EmailProcess process) {
        this.process = process;
    }

    @Override
    public void run() {
        process.post(new Runnable() {
            @Override
            public void run() {
                CircleProgressView circle = process.mCircleProgress2;
                int last = circle.getMaxProgress() - 1;
                if (process.mIsWrong || circle.getProgress() >= last) {
                    cancel();
                    return;
                }
                circle.setProgress(Math.min(last, circle.getProgress() + process.mSpeed));
            }
        });
    }
}
