/*
 * Runs in the background, listens for shakes through ShakeDetector, and on a shake adds a small
 * floating button above other windows near the bottom centre of the screen. Tapping the button
 * opens MainActivity in a new task. The button is taken away on a tap, after three seconds, or
 * when the service is destroyed. The buttonShown flag guards every add and remove, so the one
 * button view is attached at most once at a time.
 */
package com.lanrovan.android.console;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import unnamed.ShakeDetector;

public class ShakeService extends Service implements ShakeDetector.Listener {

    private ShakeDetector shakeDetector;
    /**
     * True only while floatButton is attached to windowManager. Every removal path checks it and
     * clears it first.
     */
    private boolean buttonShown = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * A single button and one set of layout params are made in onCreate and reused for every show.
     */
    private Button floatButton;

    @Override
    public void onCreate() {
        super.onCreate();

        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        shakeDetector = new ShakeDetector(this);
        // Detection starts as soon as the service is created and stops in onDestroy.
        shakeDetector.start(sensorManager);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createLayoutParams();
        floatButton = new Button(this);
        floatButton.setBackgroundResource(R.drawable.console_shape_hammer);

        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShakeService.this, MainActivity.class);
                // Starting an activity from a Service context needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                // The three-second hide may still fire after a tap. Clearing the flag here turns
                // that later call into a no-op.
                if (buttonShown) {
                    buttonShown = false;
                    windowManager.removeView(floatButton);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the button if it is still showing, so no window is left behind after the service
        // ends.
        shakeDetector.stop();

        if (buttonShown) {
            buttonShown = false;
            windowManager.removeView(floatButton);
        }
    }

    @Override
    public void onShake() {
        Log.d("Shake", "Don't shake me, bro");

        // Further shakes while the button is visible neither add it again nor restart the hide
        // timer.
        if (!buttonShown) {
            showButton();
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Makes a window that floats over other apps. Not focusable and not touch modal, so key
        // presses and touches outside the button still reach the windows beneath.
        lp.type = WindowManager.LayoutParams.TYPE_PHONE;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.format = PixelFormat.TRANSLUCENT;

        Resources r = getResources();
        // 50dp is converted to pixels for the current density, for example 150 px at density 3.
        // The button is a square of that size.
        final float wh = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
        final int gravityYOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, r.getDisplayMetrics());
        lp.width = (int) wh;
        lp.height = (int) wh;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // With BOTTOM gravity, y is the distance up from the bottom edge, here 80dp.
        lp.y = gravityYOffset;

        return lp;
    }

    private void showButton() {
        windowManager.addView(floatButton, layoutParams);
        buttonShown = true;

        // hide the button again after three seconds
        runAfterDelay(3, new Callback() {
            @Override
            public void run() {
                if (buttonShown) {
                    buttonShown = false;
                    windowManager.removeView(floatButton);
                }
            }
        });
    }

    private void runAfterDelay(long time, Callback callback) {

        // The CountDownTimer serves only as a delay: onFinish fires after time * 1000 ms, so 3
        // gives 3000 ms. The one-second ticks are ignored.
        CountDownTimer timer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onFinish() {
                callback.run();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };

        timer.start();
    }

    /**
     * A no-argument action that runAfterDelay runs once when the delay ends.
     */
    interface Callback {
        void run();
    }
}
