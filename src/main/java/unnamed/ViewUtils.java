/*
 * Null-tolerant helpers for view visibility, fade animations, underlining, typed findViewById and
 * a shake effect. The visibility setters go through setVisibilityIfChanged, which writes only when
 * the value differs. The set* methods are aliases of show, hide and invisible.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class ViewUtils {

	public static void fadeIn(View view, Context context, boolean enableAnimation) {

		if (view != null) {

			if (enableAnimation) {

				Animation animation = new AlphaAnimation(0.0f, 1.0f);

				animation.setDuration(200);

				view.setAnimation(animation);

				view.setVisibility(View.VISIBLE);

			} else {

				// Without animation, any pending animation is cleared first, so an earlier fade
				// does not play after the instant change.
				view.clearAnimation();

				view.setVisibility(View.VISIBLE);
			}

		}
	}

	public static void fadeOut(View view, Context context, boolean enableAnimation) {

		if (view != null) {

			if (enableAnimation) {

				Animation animation = new AlphaAnimation(1.0f, 0.0f);

				animation.setDuration(200);

				view.setAnimation(animation);

				view.setVisibility(View.INVISIBLE);

			} else {
				view.clearAnimation();
				view.setVisibility(View.INVISIBLE);
			}

		}
	}

	private static void setVisibilityIfChanged(View view, int newVis) {

		if (view == null)
			return;

		if (view.getVisibility() != newVis) {
			view.setVisibility(newVis);
		}
	}

	public static void hide(View view) {
		setVisibilityIfChanged(view, View.GONE);
	}

	public static void invisible(View view) {
		setVisibilityIfChanged(view, View.INVISIBLE);
	}

	public static void underline(TextView view) {
		if (view == null)
			return;

		// setFlags replaces all paint flags with the underline flag, so anti-aliasing has to be
		// set again right after.
		view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		view.getPaint().setAntiAlias(true);
	}

	public static void show(View keyboardView) {
		setVisibilityIfChanged(keyboardView, View.VISIBLE);
	}

	public static void setVisible(View view) {
		show(view);
	}

	public static void setGone(View view) {
		hide(view);
	}

	public static void setInvisible(View view) {
		invisible(view);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View parent, int id) {
		// The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
		// assignment, not here.
		return (T) parent.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	/**
	 * Shakes the view sideways, e.g. after a wrong password.
	 */
	public static void shake(View view) {
		// Moves up to 10 pixels sideways. CycleInterpolator(5) runs five sine cycles over 500 ms,
		// so the view sways both ways and ends where it began.
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setDuration(500);
		shake.setInterpolator(new CycleInterpolator(5));
		view.startAnimation(shake);
	}
}
