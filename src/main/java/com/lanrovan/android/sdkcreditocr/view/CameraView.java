/*
 * A SurfaceView that opens the default camera when its surface is created and configures it when
 * the surface changes. That setup sets JPEG output, continuous-picture focus where supported, and
 * the picked preview and picture sizes, then starts the preview. The camera is released when the
 * surface is destroyed. takePhoto captures a frame, decodes it, saves it to the photo cache file
 * and uploads that file, sending the result or error to the caller's listeners. The camera field
 * is shared by the surface callbacks and the public methods, and every method except
 * surfaceCreated checks it for null before use.
 */
package com.lanrovan.android.sdkcreditocr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanrovan.android.sdkcreditocr.entity.ScoBankCardRecogResult;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.io.IOException;
import java.util.List;

import unnamed.ScoPhotoCache;
import unnamed.ScoRemoteClient;

public class CameraView extends SurfaceView {

    private Camera camera;//相机
    private SurfaceHolder surfaceHolder = null;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // surfaceCreated leaves camera null when setPreviewDisplay fails, so configuration
                // is skipped in that case.
                if (camera == null) {
                    return;
                }
                final Camera.Parameters camParams = camera.getParameters();
                camParams.setPictureFormat(ImageFormat.JPEG);
                List<String> focusModes = camParams.getSupportedFocusModes();
                if (focusModes != null
                        && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    camParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                Camera.Size size = getBestPreviewSize(camParams);
                camParams.setPreviewSize(size.width, size.height);

                // The picture size follows the chosen preview size: an exact match if one is
                // supported, otherwise the closest width.
                size = getBestPictureSize(camParams, size);
                if (size != null) {
                    camParams.setPictureSize(size.width, size.height);
                }
                camera.setParameters(camParams);

                camera.startPreview();
                camera.cancelAutoFocus();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                camera = Camera.open();
                try {
                    camera.setDisplayOrientation(90);
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    // Releasing the camera and clearing the field here makes surfaceChanged,
                    // takePhoto and the preview methods skip it afterwards.
                    camera.release();
                    camera = null;
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        });

    }


    /**
     * When no camera is open, this returns without calling either listener. Otherwise the outcome
     * arrives later, through the upload's listener or errorListener.
     */
    public void takePhoto(final Response.Listener<ScoBankCardRecogResult> listener,
                          final WacErrorListener errorListener) {
        if (camera != null) {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    try {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // ARGB_4444 stores 2 bytes per pixel instead of the 4 that ARGB_8888 uses,
                        // which halves the decoded bitmap's memory.
                        opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
                        long t = System.currentTimeMillis();
                        final Bitmap bt = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
                        // The bitmap must be written to the cache file before the upload, because
                        // the upload reads that same file.
                        ScoPhotoCache.Companion.saveBitmap(bt, ScoPhotoCache.Companion.getCacheFile());
                        ScoRemoteClient.Companion.obtain(getContext())
                                .uploadFile(ScoPhotoCache.Companion.getCacheFile(), listener, errorListener);
                        stopPreview();
                        // The bitmap is recycled only after it has been saved, since nothing reads
                        // it after that point.
                        bt.recycle();
                    } catch (OutOfMemoryError oom) {
                        oom.printStackTrace();
                        errorListener.onErrorResponse(new WacError(new VolleyError()));
                    }
                }
            });
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }

    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }


    /**
     * Keeps the last size whose width and height are both at least the current best's. For
     * example, given 640x480, 1280x720 and 1024x768, it returns 1280x720, because 1024 < 1280.
     * Returns null for an empty list.
     */
    public Camera.Size getBestPreviewSize(Camera.Parameters params) {
        Camera.Size result = null;

        int width = 0, height = 0;

        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        int count = previewSizes.size();
        if (count > 0) {
            for (Camera.Size size : previewSizes) {
                if (size.width >= width && size.height >= height) {
                    width = size.width;
                    height = size.height;
                    result = size;
                }
            }
        }


        return result;
    }


    /**
     * Returns the first size equal to the preview size. Otherwise it returns the size with the
     * smallest width difference, and the strict < gives ties to the earlier entry. For example,
     * with preview 1280x720 and sizes 1600x1200 and 1024x768, the differences are 320 and 256, so
     * 1024x768 is returned. Returns null for an empty list.
     */
    public Camera.Size getBestPictureSize(Camera.Parameters params, Camera.Size previewSize) {
        Camera.Size result = null;

        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        int count = pictureSizes.size();
        if (count > 0) {
            int minDiff = Integer.MAX_VALUE;
            for (Camera.Size size : pictureSizes) {
                if (size.width == previewSize.width &&
                        size.height == previewSize.height) {
                    return size;
                }

                int diff = Math.abs(size.width - previewSize.width);
                if (diff < minDiff) {
                    minDiff = diff;
                    result = size;
                }
            }

        }


        return result;
    }
}
