/*
 * Maps a state string to an action on the held activity; any other string, null included, does
 * nothing. After destroy, handle must not be called with either known state, because the reference
 * is gone.
 */
package com.renvinor.promotion.lib.backpress;

import android.app.Activity;

import com.renvinor.promotion.lib.PromotionTracker;

/**
 * Carries out the launch screen's choices: "finish_state" closes the activity, "more_state"
 * shows the promotion interstitial.
 */
public class BackPressHandler {

	private Activity activity;

	public BackPressHandler(Activity activity) {
		this.activity = activity;
	}

	public void handle(String state) {
		// Calling equals on the constant keeps a null state from throwing.
		if ("finish_state".equals(state)) {
			activity.finish();
		} else if ("more_state".equals(state)) {
			PromotionTracker.init(activity);
		}
	}

	public void destroy() {
		activity = null;
	}
}
