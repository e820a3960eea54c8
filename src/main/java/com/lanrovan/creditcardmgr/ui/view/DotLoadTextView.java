/*
 * Shows a loading indicator by cycling the text through one, two and three dots every 500 ms while
 * the view is visible. A java.util.Timer runs DotTask on its own thread, and the task posts to a
 * Handler so setText runs on the thread that created the task. Hiding the view cancels the timer
 * and task; the next show makes new ones. If the context is an Activity that is a DialogHost, each
 * timer is also passed to its addTimer.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DialogHost;
import unnamed.Logger;

public class DotLoadTextView extends TextView {
    private DotTimer dotTimer = new DotTimer();
    private DotTask dotTask;
    private Activity activity;
    public DotLoadTextView(Context context) {
        this(context, null);
    }

    public DotLoadTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotLoadTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        registerDotTimer();
    }

    public class DotTask extends TimerTask {
        /**
         * Starts at 1 so the first tick shows two dots, following the one dot set in
         * setVisibility.
         */
        private int dotIndex = 1;
        private android.os.Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dotIndex += 1;
                // Trace: index 2 shows two dots; index 3 shows three dots and resets to 0; index 1
                // shows one dot. The text repeats one, two, three.
                switch (dotIndex % 3) {
                    case 2:
                        setText(R.string.two_dot);
                        Logger.warn("checkDot", "2");
                        break;
                    case 1:
                        setText(R.string.one_dot);
                        Logger.warn("checkDot", "1");
                        break;
                    default:
                        setText(R.string.three_dot);
                        Logger.warn("checkDot", "3");
                        dotIndex = 0;
                        break;
                }
            }
        };

        protected DotTask() {
        }

        @Override
        public void run() {
            Message msg = handler.obtainMessage();
            handler.sendMessage(msg);
        }
    }

    public class DotTimer extends Timer {
        @Override
        public void cancel() {
            // Clearing dotTask lets the next VISIBLE call schedule a fresh task, since a cancelled
            // Timer accepts no new tasks.
            if (dotTask != null) {
                dotTask.cancel();
                dotTask = null;
            }
            super.cancel();
        }
    }

    private void registerDotTimer() {
        if (activity == null || !(activity instanceof DialogHost)) {
            return;
        }
        ((DialogHost) activity).addTimer(dotTimer);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            if (dotTimer == null) {
                dotTimer = new DotTimer();
                registerDotTimer();
            }
            // While a task is already running, repeated VISIBLE calls leave it alone, so the dots
            // don't restart.
            if (dotTask == null) {
                Logger.warn("checkDot  show", "1");
                setText(R.string.one_dot);
                dotTask = new DotTask();
                dotTimer.schedule(dotTask, 500, 500);
            }
        } else if (dotTimer != null) {
            dotTimer.cancel();
            dotTimer = null;
        }
        super.setVisibility(visibility);
    }
}
