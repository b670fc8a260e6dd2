/*
 * Robolectric tests of AdInterstitialActivity. open fills the statics the service would set, runs
 * setup and returns the content root, whose first child is the ad view. The tests check three
 * paths: an image tap opens the promoted package's store page and finishes; the close button
 * finishes without starting anything; and an activity with nothing filled in finishes at once.
 * Destroy must clear both statics.
 */
package com.renvinor.fingerprint.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.renvinor.promotion.lib.AdInterstitialActivity;
import com.renvinor.promotion.lib.AdInterstitialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdInterstitialActivityTest {

	/**
	 * A 30 by 40 bitmap, compared by identity with what the image view shows.
	 */
	final Bitmap image = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);

	ViewGroup open(ActivityController<AdInterstitialActivity> controller) {
		// Set before setup because the activity reads them while it is created; with both null it
		// finishes during create.
		AdInterstitialService.interstitialImage = image;
		AdInterstitialService.appPackage = "com.example.promoted";
		controller.setup();
		return (ViewGroup) controller.get().findViewById(android.R.id.content);
	}

	@Test
	public void tapOnTheImageOpensItsStorePageAndCloses() {
		ActivityController<AdInterstitialActivity> controller = Robolectric.buildActivity(AdInterstitialActivity.class);
		// In the ad view, the image is child 0 and the close button child 1, matching the order
		// AdInterstitialView adds them.
		ViewGroup ad = (ViewGroup) open(controller).getChildAt(0);
		ImageView shown = (ImageView) ad.getChildAt(0);
		assertEquals(image, ((BitmapDrawable) shown.getDrawable()).getBitmap());

		shown.performClick();
		assertEquals("market://details?id=com.example.promoted",
				shadowOf(controller.get()).getNextStartedActivity().getDataString());
		assertTrue(controller.get().isFinishing());

		// Running the lifecycle through destroy checks that the activity releases the shared
		// bitmap and package.
		controller.pause().stop().destroy();
		assertNull(AdInterstitialService.interstitialImage);
		assertNull(AdInterstitialService.appPackage);
	}

	@Test
	public void closeButtonClosesWithoutTheStore() {
		ActivityController<AdInterstitialActivity> controller = Robolectric.buildActivity(AdInterstitialActivity.class);
		Button close = (Button) ((ViewGroup) open(controller).getChildAt(0)).getChildAt(1);

		close.performClick();
		assertTrue(controller.get().isFinishing());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void closesAtOnceWithNothingFilledIn() {
		// Statics outlive a test in the same JVM, so both are cleared here rather than trusting an
		// earlier test to leave them empty.
		AdInterstitialService.interstitialImage = null;
		AdInterstitialService.appPackage = null;
		AdInterstitialActivity screen = Robolectric.buildActivity(AdInterstitialActivity.class).create().get();
		assertTrue(screen.isFinishing());
	}
}
