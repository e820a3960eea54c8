/*
 * Lets the user crop an image loaded from ImageCache by the path in "extra_bitmap_path", shown in
 * a CropGallery at the ratio in "extra_ratio_of_width". Pressing OK evicts the cached bitmap, has
 * the gallery save the crop back to the same path and returns RESULT_OK. A missing bitmap or a
 * ratio of zero or less shows a toast and closes the screen at once.
 */
package com.lanrovan.android.loginregistersdk.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanrovan.android.loginregistersdk.R;
import com.lanrovan.android.loginregistersdk.widget.CropGallery;

import unnamed.AlbumPhotoInfo;
import unnamed.ImageCache;
import unnamed.PageName;

/**
 * 裁剪图片
 */
@PageName(name="LrHeadCropActivity")
public class CropActivity extends LrBaseActivity {

    private String bitmapPath;
    private CropGallery gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.lr_crop_activity);

        bitmapPath = getIntent().getStringExtra("extra_bitmap_path");
        // The default of 0 makes an absent ratio extra fail the check below.
        final float ratioOfWidth = getIntent().getFloatExtra("extra_ratio_of_width", 0f);
        final Bitmap bitmap = ImageCache.getInstance().getBitmap(bitmapPath, true);

        if(bitmap == null || ratioOfWidth <= 0) {
            Toast.makeText(CropActivity.this, R.string.lr_getPhotoFailed, Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps the gallery and OK button from being set up on a finishing
            // activity.
            return;
        }

        gallery = (CropGallery) findViewById(R.id.cropGallery);
        
        // The anonymous adapter captures the final local bitmap and ratio, so the gallery reads
        // exactly the values checked above.
        AlbumPhotoInfo photoInfo = new AlbumPhotoInfo() {

            @Override
            public Bitmap getBitmap() {
                return bitmap;
            }

            @Override
            public float getRatioOfWidth() {
                return ratioOfWidth;
            }
        };
        
        gallery.setAdapter(photoInfo);

        findView(R.id.imgOK).setVisibility(View.VISIBLE);
        findView(R.id.imgOK).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.imgOK) {
            // The cached copy is dropped before the crop is written over the same path, so the
            // cache no longer holds the uncropped image for it.
            ImageCache.getInstance().remove(bitmapPath);
            gallery.saveCroppedBitmap(bitmapPath);
            setResult(RESULT_OK);
            finish();
        }
    }

}
