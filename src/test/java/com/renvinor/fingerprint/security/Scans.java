/*
 * Helpers for the screen tests: the app's preferences file, the resource a drawable came from, a
 * finger held on the thumb for a set number of scanner-bar passes, completing a speech engine's
 * start-up, and polling a condition. Tests call hold, advance the looper, then await, because the
 * results come from threads that sleep in real time.
 */
package com.renvinor.fingerprint.security;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.renvinor.fingerprint.security.util.AppConstants;

/** What the screen tests share: the stored settings, drawn images, a finger on the thumb, waiting. */
final class Scans {

	static SharedPreferences prefs() {
		// Same file name and MODE_PRIVATE as the app, so values written here are what the screens
		// read.
		return RuntimeEnvironment.getApplication().getSharedPreferences(
				AppConstants.fpsPreferences, Context.MODE_PRIVATE);
	}

	/** The drawable resource that an image or background was made from. */
	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * Puts a finger on the thumb and lifts it after the given number of scanner bar passes. The
	 * bar restarts itself while the finger is down, so the lift has to come from its own end.
	 */
	static void hold(final View thumb, Animation bar, final Animation.AnimationListener screen,
			final int passes) {
		// This replaces the screen's own listener on the bar, so each end is forwarded to the
		// screen first to keep its behaviour, and only then counted.
		bar.setAnimationListener(new Animation.AnimationListener() {
			int ended;

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				screen.onAnimationEnd(animation);
				// Pre-increment means that with passes 2 the lift is sent at the second end, not
				// the first; with passes 0 the finger is never lifted.
				if (++ended == passes)
					thumb.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
			}
		});
		thumb.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		// Runs what the touch posted before hold returns.
		ShadowLooper.idleMainLooper();
	}

	/** The speech engine finishes starting this TextToSpeech; returns what it then said. */
	static String spoken(TextToSpeech tts) {
		// Calls the screen's own init listener with SUCCESS, so whatever it speaks on start-up is
		// recorded as the last spoken text.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(tts).getLastSpokenText();
	}

	static MotionEvent touch(int action) {
		// Down time 0 and a touch at (10, 10) with no meta state; down and up use the same point,
		// so the gesture stays on the thumb.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0);
	}

	/** Waits for the screen's own threads, which sleep in real time, while the main looper runs. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// A ten-second cap: on timeout the final assert fails the test instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Sleeping gives the screen's threads real time to progress; idling the looper for 100
			// ms then runs what they posted.
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue(condition.getAsBoolean());
	}
}
