package com.lanrovan.lib.imagepicker.selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Lets the user pick pictures from the system gallery and hands back the given ones plus the
 * picked ones, up to the given number, as "ExtraSelectData".
 */
public class PicSelector extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("ExtraSelectNumMax", 1) > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> selected = getIntent().getStringArrayListExtra("ExtraSelectData");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        int max = getIntent().getIntExtra("ExtraSelectNumMax", 1);
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && selected.size() < max; i++) {
                selected.add(clip.getItemAt(i).getUri().toString());
            }
        } else if (data.getData() != null && selected.size() < max) {
            selected.add(data.getData().toString());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("ExtraSelectData", selected));
        finish();
    }
}
