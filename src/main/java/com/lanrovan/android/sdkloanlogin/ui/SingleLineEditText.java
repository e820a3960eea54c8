/*
 * EditText that caps its height at one line and has an editor-action listener. The listener
 * consumes actions that come with no key event or with the Enter key, and leaves all other key
 * events to default handling.
 */
package com.lanrovan.android.sdkloanlogin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public class SingleLineEditText extends EditText {
	public SingleLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setMaxLines(1);
		this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The event is null when an IME action button fires rather than a key, so those
				// actions are consumed too.
				if (event == null) {
					return true;
				} else {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						return true;
					} else {
						return false;
					}
				}
			}
		});
	}
}
