/*
 * Keeps an EditText's text a decimal amount with no leading zeros and at most two fraction digits.
 * beforeTextChanged saves the text and edit position. onTextChanged accepts text that matches,
 * cleans up text left by a one-character deletion, and puts back the saved text when an insertion
 * breaks the pattern. Its own setText calls re-enter the watcher, so the corrected text is checked
 * the same way.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalTextWatcher2 implements TextWatcher {
    private String previousText;
    private int previousCursor;
    /**
     * Matches 0 or a number without a leading zero, with an optional dot and up to two digits: 0,
     * 12, 12. and 3.45 match; 012 and 1.234 do not.
     */
    private String decimalPattern = "^([0]|([1-9]\\d*+))(\\.\\d{0,2}+)?+$";
    private EditText editText;

    public DecimalTextWatcher2(EditText editText) {
        super();
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.warn("TwoTextWatcher beforeTextChanged", s.toString());
        Logger.warn("TwoTextWatcher beforeTextChanged getText", editText.getText().toString());
        previousText = s.toString();
        previousCursor = start;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.warn("TwoTextWatcher onTextChanged", s.toString());
        Logger.warn("TwoTextWatcher onTextChanged getText", editText.getText().toString());
        Logger.warn("TwoTextWatcher onTextChanged before", "" + before);

        String currentText = s.toString();

        if (StringUtils2.isNullOrEmpty((CharSequence) currentText)) {
            return;
        }

        if (currentText.matches(decimalPattern)) {
            return;
        } else {
            Logger.warn("TwoTextWatcher  matches", "not matches");
        }

        // One character removed: deleting the 1 in 1.5 leaves .5, which becomes 0.5; deleting the
        // 1 in 100.0 leaves 00.0, which becomes 0.0 and then empty.
        if (before == 1) {
            //根据输入框的内容进行修改

            //替换开头的无效零
            //以0开头
            currentText = currentText.replaceAll("^([0]+)", "");
            //以"."开头的补上0
            currentText = currentText.replaceAll("^([0]?+\\.)", "0.");

            if ("0".equals(currentText) || "0.0".equals(currentText) || "0.00".equals(currentText)) {
                currentText = "";
            }
            editText.setText(currentText);
            editText.setSelection(currentText.length());
        } else if (before == 0) {
            //新增内容不符合规则，恢复到老的内容

            editText.setText(previousText);
            editText.setSelection(start);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

        Logger.warn("TwoTextWatcher afterTextChanged", editable.toString());
        Logger.warn("TwoTextWatcher afterTextChanged getText", editText.getText().toString());

    }
}
