/*
 * Binding adapter for android:text that calls TextView.setText only when the new value would
 * change what the view shows.
 */
package unnamed;

import android.databinding.BindingAdapter;
import android.databinding.BindingMethods;
import android.support.annotation.RestrictTo;
import android.text.Spanned;
import android.widget.TextView;

@BindingMethods({})
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextViewBindings
{
    @BindingAdapter("android:text")
    public static void setText(TextView view, CharSequence value)
    {
        final CharSequence oldValue = view.getText();
        // The same object, or null against empty text, counts as unchanged.
        if ((value == oldValue) || (value == null && oldValue.length() == 0)) {
            return;
        } else if (
                value instanceof Spanned && value.equals(oldValue)) {
            return;
        } else if (!(value instanceof Spanned)) {
            if (!isTextDifferent(value, oldValue)) {
                return;
            }
        }
        view.setText(value);
    }

    // Null on exactly one side differs and two nulls match; otherwise lengths and chars decide,
    // e.g. "ab" against "ac" differs at index 1.
    private static boolean isTextDifferent(CharSequence cs1, CharSequence cs2)
    {
        // assuming instanceof Spanned check has been done
        if ((cs1 == null) != (cs2 == null)) {
            return true;
        } else if (cs1 == null) {
            return false;
        }
        final int length1 = cs1.length();
        if (length1 != cs2.length()) {
            return true;
        }
        for (int i = 0; i < length1; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return true;
            }
        }
        return false;
    }
}
