package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/** Input helpers of the finance forms. */
public final class InputViewUtils {
    private InputViewUtils() {
    }

    /** The clear button shows while the field has focus and text. */
    public static void bindClearButton(final EditText input, final View clear) {
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                clear.setVisibility(input.hasFocus() && input.length() > 0 ? View.VISIBLE : View.GONE);
            }
        };
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update.run();
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                update.run();
            }
        });
        update.run();
    }
}
