/*
 * A single entry point that starts AdInterstitialService from the caller's activity; the service
 * then opens the interstitial.
 */
package com.renvinor.promotion.lib;

import android.app.Activity;
import android.content.Intent;

public final class PromotionTracker {

	/**
	 * Shows the promotion interstitial over the given activity.
	 */
	public static void init(Activity activity) {
		activity.startService(new Intent(activity, AdInterstitialService.class));
	}
}
