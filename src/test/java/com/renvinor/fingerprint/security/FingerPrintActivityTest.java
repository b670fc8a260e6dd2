/*
 * Tests the fingerprint lock screen through its package-visible fields. It covers the theme
 * choosing background and clock colour, the date and clock text, the keyguard being turned off and
 * back being ignored. It also covers a scan that grants or is denied against key_scan_count, the
 * lock image returning after fifteen seconds, and the speech-data check. Scans.hold puts a finger
 * down, spoken completes a speech engine's start-up, and await polls while the screen's threads
 * sleep in real time.
 */
package com.renvinor.fingerprint.security;

import static com.renvinor.fingerprint.security.Scans.await;
import static com.renvinor.fingerprint.security.Scans.hold;
import static com.renvinor.fingerprint.security.Scans.prefs;
import static com.renvinor.fingerprint.security.Scans.resId;
import static com.renvinor.fingerprint.security.Scans.spoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.View;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FingerPrintActivityTest {

	@Test
	public void opensInItsThemeWithClockAndDateAndTheKeyguardOff() {
		// Indexed by theme minus one: theme 1 is green, 2 blue, 3 pink and 4 yellow.
		int[] backgrounds = { R.drawable.green_bg, R.drawable.blue_bg, R.drawable.pink_bg, R.drawable.yellow_bg };
		int[] colours = { R.color.green, R.color.blue, R.color.pink, R.color.yellow };
		for (int theme = 1; theme <= 4; theme++) {
			prefs().edit().putInt("current_theme", theme).commit();
			FingerPrintActivity screen = Robolectric.buildActivity(FingerPrintActivity.class).setup().get();

			assertEquals(backgrounds[theme - 1], resId(screen.parentLayout.getBackground()));
			assertEquals(screen.getColor(colours[theme - 1]), screen.clock.getCurrentTextColor());
		}
		FingerPrintActivity screen = Robolectric.buildActivity(FingerPrintActivity.class).setup().get();
		assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), screen.dateView.getText().toString());
		assertFalse(screen.clock.getText().toString().isEmpty());
		// keyguardLock is static on the activity, so it is read from the class after setup.
		assertFalse(shadowOf(FingerPrintActivity.keyguardLock).isEnabled());

		screen.onBackPressed();
		// Back does not finish the lock screen.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void scanOfTheSetCountGrantsWelcomesAndCloses() throws Exception {
		// With key_scan_count 1, a two-pass hold is granted. The next test leaves the count at its
		// default, named as 3 in its toast, and the same hold is denied.
		prefs().edit().putInt("key_scan_count", 1).putString("key_user_name", "Ann").commit();
		FingerPrintActivity screen = Robolectric.buildActivity(FingerPrintActivity.class).setup().get();

		// Tapping the lock hides it and shows the thumb, which is the view hold then touches.
		screen.lockImage.performClick();
		assertEquals(View.INVISIBLE, screen.lockImage.getVisibility());
		assertEquals(View.VISIBLE, screen.thumbImage.getVisibility());

		hold(screen.thumbImage, screen.animation, screen, 2);
		// Vibration is on by default and lasts 250 ms; the deny test turns it off and reads 0.
		assertEquals(250L, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(View.VISIBLE, screen.userThumb.getVisibility());
		// spoken finishes the engine's start-up, so the text queued for the scan is recorded as
		// spoken.
		assertEquals("scanningdatabase", spoken(screen.tts));

		// Advances the looper five seconds of fake time; await then covers work done on threads
		// that sleep in real time.
		shadowMainLooper().idleFor(Duration.ofSeconds(5));
		await(() -> resId(screen.statusIcon.getDrawable()) == R.drawable.right_green);
		assertEquals(R.drawable.access_granted_green, resId(screen.statusImage.getBackground()));

		// The welcome's engine starts before the granted one has finished starting.
		await(() -> screen.welcomeTts != null);
		// The welcome is a fixed prefix joined to key_user_name with no space, giving "WELCOM
		// BACKAnn".
		assertEquals("WELCOM BACKAnn", spoken(screen.welcomeTts));
		assertEquals("accessgranted", spoken(screen.tts));
		await(screen::isFinishing);
	}

	@Test
	public void otherScanCountIsDeniedAndTheScannerResetsWithTheHint() throws Exception {
		// Hint on makes the reset show the scan-count toast; vibration off must leave the vibrator
		// untouched.
		prefs().edit().putBoolean("key_hint_show", true).putBoolean("key_vibration", false).commit();
		FingerPrintActivity screen = Robolectric.buildActivity(FingerPrintActivity.class).setup().get();

		screen.lockImage.performClick();
		hold(screen.thumbImage, screen.animation, screen, 2);
		assertEquals(0L, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		shadowMainLooper().idleFor(Duration.ofSeconds(5));
		await(() -> resId(screen.statusIcon.getDrawable()) == R.drawable.wrong_red);
		assertEquals(R.drawable.access_denied, resId(screen.statusImage.getBackground()));
		assertEquals("accessdenied", spoken(screen.tts));

		// The toast names the stored count, 3 here. After it, the thumb shows its print image
		// again and the user's thumb is hidden.
		await(() -> "No of Scan is Set 3".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.print, resId(screen.thumbImage.getBackground()));
		assertEquals(View.INVISIBLE, screen.userThumb.getVisibility());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void lockImageComesBackFifteenSecondsAfterTheTap() {
		ActivityController<FingerPrintActivity> controller = Robolectric.buildActivity(FingerPrintActivity.class).setup();
		FingerPrintActivity screen = controller.get();
		screen.lockImage.performClick();

		controller.pause().resume();
		assertEquals(View.VISIBLE, screen.thumbImage.getVisibility());

		// The first pause and resume keep the thumb. Backdating the tap by 15001 ms, just past
		// fifteen seconds, makes the next resume bring the lock image back.
		screen.startTime -= 15001;
		controller.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, screen.lockImage.getVisibility());
		assertEquals(View.INVISIBLE, screen.thumbImage.getVisibility());
	}

	@Test
	public void speechDataCheckOpensTheInstallerUnlessItPasses() {
		FingerPrintActivity screen = Robolectric.buildActivity(FingerPrintActivity.class).setup().get();
		// The data check is started for result during create, and this same intent is fed back
		// below with each result code.
		Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The start was also recorded in the plain started queue; popping it here empties that
		// queue for the null check below.
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, shadowOf(screen).getNextStartedActivity().getAction());

		shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Any result other than CHECK_VOICE_DATA_PASS, here RESULT_CANCELED, opens the installer.
		shadowOf(screen).receiveResult(check, Activity.RESULT_CANCELED, null);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(screen).getNextStartedActivity().getAction());
	}
}
