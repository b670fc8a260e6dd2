/*
 * A TextView that shows the current time, refreshed once per second while attached to a window.
 * The first pattern comes from the app's KEY_DATE_FORMAT preference. After that, a ContentObserver
 * on system settings switches the pattern to match the system 24-hour setting whenever any system
 * setting changes. The observer is registered in init and again on each re-attach, and
 * unregistered on detach. The detached flag stops the ticker loop.
 */
package com.renvinor.fingerprint.security.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDigitalClock extends TextView {
	Calendar calendar;
	SharedPreferences prefs;
	public String timeFormat;

	private final class SettingsObserver extends ContentObserver {
		public SettingsObserver() {
			super(new Handler());
		}

		public final void onChange(boolean selfChange) {
			CustomDigitalClock.this.updateTimeFormat();
		}
	}

	public CustomDigitalClock(Context context) {
		super(context);
		init(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		prefs = context.getSharedPreferences(AppConstants.fpsPreferences,
				Context.MODE_PRIVATE);

		// Example: with no stored value the default 1 applies, giving m24.
		if (prefs.getInt(AppConstants.KEY_DATE_FORMAT, 1) == 1) {
			timeFormat = AppConstants.m24;
		} else {
			timeFormat = AppConstants.m12;
		}

		if (calendar == null) {
			calendar = Calendar.getInstance();
		}

		// The observer watches all of Settings.System and its descendants, so any change there
		// calls updateTimeFormat.
		observer = new SettingsObserver();
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, observer);

	}

	private boolean detached = false;
	private Handler handler;
	private Runnable ticker;

	@Override
	protected void onAttachedToWindow() {
		// init registered the observer for the first attach; a later one registers it again.
		if (detached) {
			getContext().getContentResolver().registerContentObserver(
					Settings.System.CONTENT_URI, true, observer);
		}
		detached = false;

		super.onAttachedToWindow();

		// A new Handler is made on each attach, bound to the looper of the thread calling
		// onAttachedToWindow.
		handler = new Handler();

		// Update the time every second
		ticker = new Runnable() {
			public final void run() {
				// After detach, the ticker returns without posting itself again, which ends the
				// loop.
				if (detached) {
					return;
				}
				calendar.setTimeInMillis(System.currentTimeMillis());
				setText(DateFormat.format(timeFormat, calendar));
				invalidate();

				long now = SystemClock.uptimeMillis();
				// Example: now 12345 gives 12345 + 655 = 13000, the next whole second; now 13000
				// gives 14000. postAtTime uses this same uptime clock.
				long next = now + (1000 - now % 1000);

				handler.postAtTime(ticker, next);
			}
		};
		// The first run happens at once, so the text appears before the first tick.
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		getContext().getContentResolver().unregisterContentObserver(observer);

	}

	public boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	private SettingsObserver observer;

	public final void updateTimeFormat() {

		// This follows the system setting, not the app preference used in init.
		if (get24HourMode())
			timeFormat = AppConstants.m24;
		else
			timeFormat = AppConstants.m12;

	}

	
}
