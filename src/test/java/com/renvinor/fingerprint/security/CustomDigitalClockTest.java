/*
 * Tests the lock screen's clock. clockOnTheLockScreen builds a FingerPrintActivity and takes its
 * clock view. assertShowsTheTime blanks the text, runs the main looper for one second so the
 * clock's own tick rewrites it, and compares the result with DateFormat in the expected pattern.
 * One test sets date_format to 2 for 12-hour time; the other drives the system TIME_12_24 setting
 * and checks that the observer goes away with the view.
 */
package com.renvinor.fingerprint.security;

import static com.renvinor.fingerprint.security.Scans.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.ViewGroup;

import com.renvinor.fingerprint.security.util.CustomDigitalClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDigitalClockTest {

	static CustomDigitalClock clockOnTheLockScreen() {
		return (CustomDigitalClock) Robolectric.buildActivity(FingerPrintActivity.class).setup().get()
				.findViewById(R.id.digitalClock);
	}

	static void assertShowsTheTime(CustomDigitalClock clock, String format) {
		// Clearing first proves that the text checked below came from a tick, not from what was
		// set when the clock was built.
		clock.setText("");
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		// "k:mm" shows hours 1 to 24; "h:mm aa" shows 12-hour time with an AM/PM marker.
		assertEquals(DateFormat.format(format, System.currentTimeMillis()).toString(), clock.getText().toString());
	}

	@Test
	public void ticksIn24HourFormUnlessTheSettingSays12() {
		assertShowsTheTime(clockOnTheLockScreen(), "k:mm");

		// Value 2 selects 12-hour time; a fresh screen is built after the change rather than
		// reusing the old clock.
		prefs().edit().putInt("date_format", 2).commit();
		assertShowsTheTime(clockOnTheLockScreen(), "h:mm aa");
	}

	@Test
	public void systemSettingsChangeSwitchesToTheSystemChoice() {
		CustomDigitalClock clock = clockOnTheLockScreen();
		ContentResolver resolver = clock.getContext().getContentResolver();

		Settings.System.putString(resolver, Settings.System.TIME_12_24, "12");
		// putString alone sends no notification; notifyChange reaches the clock's content
		// observer, and idle runs its callback before the check.
		resolver.notifyChange(Settings.System.CONTENT_URI, null);
		shadowMainLooper().idle();
		assertShowsTheTime(clock, "h:mm aa");

		Settings.System.putString(resolver, Settings.System.TIME_12_24, "24");
		resolver.notifyChange(Settings.System.CONTENT_URI, null);
		shadowMainLooper().idle();
		assertShowsTheTime(clock, "k:mm");

		((ViewGroup) clock.getParent()).removeView(clock);
		// Detaching the view from its parent must unregister its observer, leaving none on the
		// settings URI.
		assertTrue(shadowOf(resolver).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
	}
}
