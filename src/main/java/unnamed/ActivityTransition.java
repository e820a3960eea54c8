/*
 * Holds two pairs of animation resource ids, one pair for going forward and one for going back,
 * and applies a pair to an activity through overridePendingTransition. The setters return this for
 * chaining, -1 means unset, and a pair is applied only when both of its ids are set.
 */
package unnamed;

import android.app.Activity;

public class ActivityTransition {

	private int enterAnim = -1;

	private int exitAnim = -1;

	private int backEnterAnim = -1;

	private int backExitAnim = -1;

	public ActivityTransition setEnterAnimation(int enterAnim, int exitAnim) {
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
		return this;
	}

	public ActivityTransition setBackAnimation(int backEnterAnim,
			int backExitAnim) {
		this.backEnterAnim = backEnterAnim;
		this.backExitAnim = backExitAnim;
		return this;
	}

	public void applyEnterTransition(Activity fromActivity) {
		if (fromActivity == null || enterAnim == -1 || exitAnim == -1) {
			return;
		}

		fromActivity.overridePendingTransition(enterAnim, exitAnim);
	}

	public void applyBackTransition(Activity fromActivity) {
		if (fromActivity == null || backEnterAnim == -1 || backExitAnim == -1) {
			return;
		}

		fromActivity.overridePendingTransition(backEnterAnim, backExitAnim);
	}

}
