package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The get-code button's countdown: waiting while the code is requested, the seconds left once it
 * is sent (secondText formats them), the get-code text again when the time is up.
 */
public class VerifyCodeTimer extends CountDownTimer {
    private final TextView button;
    private final String getText;
    private final String readyText;
    private final String secondText;

    public VerifyCodeTimer(TextView button, String getText, String readyText, String secondText, long seconds, long stepSeconds) {
        super(seconds * 1000L, stepSeconds * 1000L);
        this.button = button;
        this.getText = getText;
        this.readyText = readyText;
        this.secondText = secondText;
    }

    /** The code is being requested: the button waits and takes no clicks. */
    public void prepare() {
        button.setEnabled(false);
        button.setText(readyText);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(String.format(secondText, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(getText);
    }
}
