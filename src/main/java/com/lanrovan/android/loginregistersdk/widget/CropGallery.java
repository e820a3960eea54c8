package com.lanrovan.android.loginregistersdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

import unnamed.AlbumPhotoInfo;
import unnamed.HeadPicHelper;

/**
 * Shows a picture with the crop frame: the largest centred frame of the given width-to-height
 * ratio. Saving writes what lies inside the frame.
 */
public class CropGallery extends ImageView {

    private final Paint framePaint = new Paint();
    private AlbumPhotoInfo photo;

    public CropGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    public void setAdapter(AlbumPhotoInfo photo) {
        this.photo = photo;
        setImageBitmap(photo.getBitmap());
    }

    static Rect frame(int width, int height, float ratioOfWidth) {
        int w = Math.min(width, Math.round(height * ratioOfWidth));
        int h = Math.min(height, Math.round(w / ratioOfWidth));
        return new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (photo != null) {
            Bitmap bitmap = photo.getBitmap();
            RectF f = new RectF(frame(bitmap.getWidth(), bitmap.getHeight(), photo.getRatioOfWidth()));
            getImageMatrix().mapRect(f);
            f.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(f, framePaint);
        }
    }

    public boolean saveCroppedBitmap(String path) {
        Bitmap bitmap = photo.getBitmap();
        Rect r = frame(bitmap.getWidth(), bitmap.getHeight(), photo.getRatioOfWidth());
        return HeadPicHelper.saveBitmap(Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height()), new File(path));
    }
}
