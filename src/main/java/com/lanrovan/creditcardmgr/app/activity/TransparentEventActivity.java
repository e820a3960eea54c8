/*
 * Exists only to show an EventDialog. It reads a URL, image bytes and an id from the intent,
 * decodes the bytes into a bitmap, and hands all three to the dialog. Either dialog button
 * finishes the activity.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.ByteArrayInputStream;

import unnamed.BaseConfirmDialog;
import unnamed.EventDialog;

public class TransparentEventActivity extends Activity {

	String url;
	Bitmap bitmap;

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		byte[] buffer = getIntent().getByteArrayExtra("image_path");
		// BitmapFactory.decodeStream returns null when the bytes are not a decodable image, and
		// that null is what reaches the dialog.
		bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(buffer));
		// The id falls back to 0 when the intent has no "id" extra.
		EventDialog d = new EventDialog(this, getIntent().getIntExtra("id", 0));
		d.setListener(new BaseConfirmDialog.ConfirmListener() {
			@Override public void onConfirm() {
				finish();
			}

			@Override public void onCancel() {
				finish();
			}

		});
		d.setBitmap(bitmap);
		d.setEventAction(url);
		d.show();
	}
}
