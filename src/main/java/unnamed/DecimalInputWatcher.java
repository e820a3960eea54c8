/*
 * Restricts an EditText to decimal amounts by testing each change against a pattern and rewriting
 * the field when it fails. beforeTextChanged saves the text and change position so that
 * onTextChanged can restore them when an insertion is rejected. Rejected deletions are normalised
 * instead.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalInputWatcher implements TextWatcher {

  private EditText editText;
  /**
   * Accepts "0" or 1 to 7 digits without a leading zero, optionally followed by a dot and up to
   * two digits: "1234567.89" passes, "01" and "1.234" fail.
   */
  private String decimalPattern = "^([0]|([1-9]\\d{0,6}+))(\\.\\d{0,2}+)?+$";
  private String previousText;
  private int previousCursor;

  public DecimalInputWatcher(EditText editText) {
    this.editText = editText;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    previousText = charSequence.toString();
    previousCursor = start;
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    String processedText = charSequence.toString();
    if (!StringUtils5.isEmpty((CharSequence) processedText) && !processedText.matches(decimalPattern)) {
      // Deleting the "1" from "100.5" leaves "00.5", which strips to ".5" and becomes "0.5";
      // deleting it from "1.05" gives ".05", then "0.05"; deleting it from "100" leaves "00",
      // which strips to empty.
      if (before == 1) { // one char removed
        // remove prefix zeros
        String prevOkText = processedText.replaceAll("^([0]+)", "");
        // turn a leading dot into "0."
        prevOkText = prevOkText.replaceAll("^([0]?+\\.)", "0.");

        if ("0".equals(prevOkText) || "0.0".equals(prevOkText) || "0.00".equals(prevOkText)) {
          prevOkText = "";
        }
        editText.setText(prevOkText);
        editText.setSelection(prevOkText.length());
      } else if(before == 0) { // text inserted
        // A rejected insertion restores the saved text and puts the cursor where the change
        // started.
        editText.setText(previousText);
        editText.setSelection(start);
      }
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {

  }
}
