/*
 * Reformats an EditText's text after each change into groups of groupSize characters separated by
 * spaces, and keeps the cursor in place. The watcher detaches itself while it rewrites the text so
 * that its own setText does not call it again. It keeps its last output in formatted so it can
 * tell when a single character was deleted.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberFormatWatcher implements TextWatcher {
	private final StringBuffer formatted = new StringBuffer();
	private final int groupSize;
	private final EditText editText;

	public CardNumberFormatWatcher(int groupSize, EditText editText) {
		this.groupSize = groupSize;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s == null || groupSize < 1)
			return;

		editText.removeTextChangedListener(this);

		int selectionEnd = Selection.getSelectionEnd(s);
		int index = selectionEnd;
		StringBuffer buffer = new StringBuffer(s);
		// A drop of exactly one character from the last output counts as a deletion, and the scan
		// below checks whether the deleted character was a group space.
		boolean delete = (formatted.length() - buffer.length()) == 1;

		if (delete) {
			for (int i = 0; i < buffer.length(); i++) {
				if (formatted.charAt(i) == buffer.charAt(i)) {
					continue;
				}

				if (formatted.charAt(i) == ' ') {
					boolean match = true;
					for (int j = i; j < buffer.length(); j++) {
						if (formatted.charAt(j + 1) != buffer.charAt(j)) {
							match = false;
							break;
						}
					}

					// Backspacing over a space alone would be undone by regrouping, so the
					// character before the space is deleted too. With size 4, deleting the space
					// in 1234 5678 (cursor 4) leaves 1235 678 with the cursor at 4.
					if (match && i > 1) {
						buffer.delete(i - 1, i);
						if (i <= selectionEnd) {
							index--;
						}
					}
				}
				break;
			}
		}

		formatted.delete(0, formatted.length());
		int count = 0;

		// positions are compared with the original selection end
		for (int i = 0; i < buffer.length(); i++) {
			boolean typeSpace = (count > 0 && count % groupSize == 0);
			char c = buffer.charAt(i);

			if (c == ' ') {
				if (i <= selectionEnd) {
					index--;
				}
				continue;
			}

			if (typeSpace) {
				formatted.append(' ');
				if (i <= selectionEnd) {
					index++;
				}
			}

			formatted.append(c);
			count++;
		}

		editText.setText(formatted);
		index = (index < 0) ? 0 : index;
		index = (index > editText.getText().length()) ? editText.getText()
				.length() : index;
		editText.setSelection(index);

		editText.addTextChangedListener(this);
	}
}
