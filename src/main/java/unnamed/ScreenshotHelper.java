/*
 * Takes a screenshot of an activity's window and saves it as a JPEG with a small text watermark
 * near the lower right corner. captureScreen draws the decor view into a bitmap and crops it to
 * the visible frame below the status bar. saveBitmap stamps the watermark through drawWatermark
 * and writes the result to external storage when it is mounted, or to app-private storage
 * otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanrovan.android.ccmmiddleware.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotHelper {

	/**
	 * 获取截屏
	 * */
	public static Bitmap captureScreen(Activity activity) {
		View rootView = activity.getWindow().getDecorView();
		// The full decor view is drawn first, status bar area included, and cropped afterwards.
		Bitmap bmc = Bitmap.createBitmap(rootView.getWidth(),rootView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmc);
		rootView.draw(canvas);

		Rect frame = new Rect();
		rootView.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		// The crop starts at frame.top, e.g. a frame from 72 to 2340 keeps rows 72 to 2339, a
		// height of 2268.
		Bitmap ret = Bitmap.createBitmap(bmc, 0, statusBarHeight,frame.width(), frame.height());
		bmc.recycle();

		return ret;
	}


	/**
	 * @return true must save success
	 * */
	public static boolean saveBitmap(Bitmap bitmap, Context context,String fileName) {
		// A null bitmap or context throws rather than returning false.
		if (bitmap == null || context == null) {
			throw new RuntimeException(
					"Helper.saveBitmap met null point");
		}
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		float density = displayMetrics.density;

		FileOutputStream fout = null;
		Bitmap ret;
		String watermark = "acmefin.example";

		Paint paint=new Paint();
		Rect bounds = new Rect();
		paint.setTextSize(14 * displayMetrics.scaledDensity);
		paint.setColor(context.getResources().getColor(R.color.cmw_gray1));
		paint.setAntiAlias(true);
		paint.getTextBounds(watermark, 0, watermark.length(), bounds);
		// The text sits 5 dp from the right edge and its bounding height plus 10 dp above the
		// bottom, e.g. width 1080, density 3 and text width 300 give left 1080 - 15 - 300 = 765;
		// top is used as the text baseline.
		ret = drawWatermark(bitmap,watermark,bitmap.getWidth()-5*density-bounds.width(),bitmap.getHeight()-bounds.height()-10*density,0,0,paint);

		try {
			if (StorageUtils.isExternalStorageMounted()) {
				File file = StorageUtils.getOrCreateFile(context,
                        fileName);
				fout = new FileOutputStream(file);
			} else {
				// mounted SDCARD failed try to use other way
				fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			}
			// Quality 100 keeps JPEG loss lowest; false comes only from a caught
			// FileNotFoundException, and errors on close are ignored.
			ret.compress(Bitmap.CompressFormat.JPEG, 100, fout);
		} catch (FileNotFoundException e) {
			return false;
		} finally {
			if (fout != null)
				try {
					fout.close();
				} catch (IOException e) {
				}
		}
		return true;
	}

	/**
	 * Returns null for a null bitmap and the same bitmap, unchanged, for null text; otherwise a
	 * new bitmap of equal size and config with the source drawn at the offsets and the text drawn
	 * at left with top as its baseline.
	 */
	public static Bitmap drawWatermark(Bitmap bMap, String waterMarkText, float left,float top,float offsetX,float offsetY, Paint paint) {
		if (bMap == null)
			return null;
		if (waterMarkText == null)
			return bMap;
		Bitmap bMapRet = Bitmap.createBitmap(bMap.getWidth(),
				bMap.getHeight(), bMap.getConfig());
		Canvas canvas = new Canvas(bMapRet);

		canvas.drawBitmap(bMap, offsetX, offsetY, null);

		canvas.drawText(waterMarkText, left,top,paint);

		return bMapRet;
	}
}
