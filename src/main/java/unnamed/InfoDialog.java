package unnamed;

import android.app.Activity;

/**
 * A notice with a title, a text and one button that closes it.
 */
public class InfoDialog extends ResultDialog {

    public InfoDialog(Activity activity, boolean singleButton) {
        super(activity, singleButton);
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    public void setContent(CharSequence content) {
        setMessage(content);
    }

    public void setButtonText(String text) {
        setConfirmText(text);
    }
}
