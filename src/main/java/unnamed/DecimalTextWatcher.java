/*
 * Keeps an EditText holding a non-negative decimal with at most two fraction digits and no leading
 * zeros by checking every change in onTextChanged and rewriting the field when it no longer
 * matches. beforeTextChanged records the text before each change, and the insert case restores it;
 * afterTextChanged only logs.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalTextWatcher implements TextWatcher {
    private String previousText;
    private EditText editText;
    private int previousCursor;
    /**
     * Accepts "0", or a number without a leading zero, optionally followed by a dot and up to two
     * digits: "12.34" and "7." match, while "012" and "1.234" do not.
     */
    private String decimalPattern = "^([0]|([1-9]\\d*+))(\\.\\d{0,2}+)?+$";

    public DecimalTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
        previousCursor = start;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger2.debug("TwoTextWatcher onTextChanged" , s.toString());
        Logger2.debug("TwoTextWatcher onTextChanged getText" , editText.getText().toString());
        Logger2.debug("TwoTextWatcher onTextChanged before" ,before+"");
        String valueStr = s.toString();
        if(!StringUtils3.isEmpty(valueStr)) {
            if (!valueStr.matches(decimalPattern)) {
                Logger2.debug("TwoTextWatcher  matches" ,"not matches");
                // One removed character: deleting "1" from "105" leaves "05", leading zeros are
                // stripped to "5", and results of "0", "0.0" or "0.00" clear the field.
                if (before == 1) {
                    valueStr = valueStr.replaceAll("^([0]+)", "");
                    valueStr = valueStr.replaceAll("^([0]?+\\.)", "0.");
                    if("0".equals(valueStr) || "0.0".equals(valueStr) || "0.00".equals(valueStr)){
                        valueStr = "";
                    }
                    editText.setText(valueStr);
                    editText.setSelection(valueStr.length());
                }else if (before == 0) {
                    editText.setText(previousText);
                    editText.setSelection(start);
                }


            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger2.debug("TwoTextWatcher afterTextChanged" , s.toString());
        Logger2.debug("TwoTextWatcher afterTextChanged getText" , editText.getText().toString());
    }
}
