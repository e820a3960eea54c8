package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

/** Text emphasis of the wealth plan: bold figures and underlined links. */
public class TextStyler {

    public static void emphasize(TextView... views) {
        for (TextView v : views) {
            v.setTypeface(v.getTypeface(), Typeface.BOLD);
        }
    }

    public static void styleLink(TextView view) {
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
