/*
 * Tests the preview lock screen opened from the launcher's preview button. It starts the promotion
 * service and takes the pink background for theme 3. With key_scan_count 1, a three-pass hold is
 * granted, after which the screen finishes with its speech engine stopped and shut down. A failed
 * two-pass hold must shut down the scanning engine, and destroy must shut down the engine held at
 * that moment.
 */
package com.renvinor.fingerprint.security;

import static com.renvinor.fingerprint.security.Scans.await;
import static com.renvinor.fingerprint.security.Scans.hold;
import static com.renvinor.fingerprint.security.Scans.prefs;
import static com.renvinor.fingerprint.security.Scans.resId;
import static com.renvinor.fingerprint.security.Scans.spoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.renvinor.promotion.lib.AdInterstitialService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

	@Test
	public void previewShowsThePromotionThenGrantsStopsTheSpeechAndCloses() throws Exception {
		prefs().edit().putInt("key_scan_count", 1).putInt("current_theme", 3).commit();
		Application app = RuntimeEnvironment.getApplication();
		LauncherActivity launch = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		launch.previewButton.performClick();
		// Reuses the launcher's own intent, so the preview gets whatever that button sends.
		Intent open = shadowOf(app).getNextStartedActivity();
		previewActivity preview = Robolectric.buildActivity(previewActivity.class, open).setup().get();

		assertEquals(AdInterstitialService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.pink_bg, resId(preview.parentLayout.getBackground()));

		preview.lockImage.performClick();
		// The preview names its views differently from FingerPrintActivity: thumb and
		// scanAnimation for the scanner, statusImage for the icon and currentStatus for the
		// banner.
		hold(preview.thumb, preview.scanAnimation, preview, 3);
		shadowMainLooper().idleFor(Duration.ofSeconds(5));
		await(() -> resId(preview.statusImage.getDrawable()) == R.drawable.right_green);
		assertEquals(R.drawable.access_granted_pink, resId(preview.currentStatus.getBackground()));
		await(() -> preview.welcomeTts != null);
		assertEquals("accessgranted", spoken(preview.tts));

		await(preview::isFinishing);
		assertTrue(shadowOf(preview.tts).isStopped());
		assertTrue(shadowOf(preview.tts).isShutdown());
	}

	@Test
	public void leavingAfterAFailedScanShutsDownEverySpeechEngine() throws Exception {
		ActivityController<previewActivity> controller = Robolectric.buildActivity(previewActivity.class).setup();
		previewActivity preview = controller.get();
		preview.lockImage.performClick();
		hold(preview.thumb, preview.scanAnimation, preview, 2);
		// Kept aside so its shutdown can be checked apart from whatever preview.tts holds when the
		// activity is destroyed.
		TextToSpeech scanning = preview.tts;

		shadowMainLooper().idleFor(Duration.ofSeconds(5));
		await(() -> resId(preview.statusImage.getDrawable()) == R.drawable.wrong_red);
		assertTrue(shadowOf(scanning).isShutdown());

		// Destroy must shut down the engine held at that moment.
		controller.destroy();
		assertTrue(shadowOf(preview.tts).isShutdown());
	}
}
