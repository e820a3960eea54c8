package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link in running text, drawn without the underline.
 */
public abstract class BaseClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
