/*
 * Tests the settings screen opened through the launcher's setting button. open replays the intent
 * that button started. tap finds a preference's row in the root adapter, clicks it in the list
 * view, idles the looper and returns the latest dialog. The tests cover the scan-count seek bar,
 * the theme and clock lists storing the ints FingerPrintActivity reads, the check boxes and user
 * name under their keys, and the rate row with and without a store.
 */
package com.renvinor.fingerprint.security;

import static com.renvinor.fingerprint.security.Scans.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvinor.fingerprint.security.util.CustomDigitalClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/** Opens the settings the way the launch screen's setting button does. */
	static Setting_Activity open() {
		LauncherActivity launch = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		launch.settingButton.performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(Setting_Activity.class, intent).setup().get();
	}

	/** Taps the row of the preference with this key and returns the dialog it opens. */
	static AlertDialog tap(Setting_Activity settings, String key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		ListAdapter rows = screen.getRootAdapter();
		ListView list = settings.getListView();
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows are matched by identity with the preference object; a key with no row clicks
			// nothing, and the dialog returned may then be an earlier one.
			if (rows.getItem(i) == screen.findPreference(key))
				list.performItemClick(rows.getView(i, null, list), i, i);
		}
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void scanCountIsChosenOnTheSeekBarAndStoredAsAnInt() {
		Setting_Activity settings = open();
		Preference scans = settings.findPreference("key_scan_count");
		// Before any change the summary shows the default of 3.
		assertEquals("3 scans open the lock", scans.getSummary().toString());

		AlertDialog dialog = tap(settings, "key_scan_count");
		assertEquals("1", ((TextView) dialog.findViewById(R.id.min_value)).getText().toString());
		assertEquals("10", ((TextView) dialog.findViewById(R.id.max_value)).getText().toString());
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.mseekbar);
		// Progress is offset by the minimum of 1: progress 2 means 3 scans, and progress 4 means
		// 5.
		assertEquals(2, seekBar.getProgress());

		seekBar.setProgress(4);
		assertEquals("5", ((TextView) dialog.findViewById(R.id.currentvalue)).getText().toString());
		// Only the positive button stores; after the negative press below, the value is still 5
		// even though the bar was set to progress 0.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(5, prefs().getInt("key_scan_count", 0));
		assertEquals("5 scans open the lock", scans.getSummary().toString());

		dialog = tap(settings, "key_scan_count");
		((SeekBar) dialog.findViewById(R.id.mseekbar)).setProgress(0);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(5, prefs().getInt("key_scan_count", 0));
	}

	@Test
	public void themeAndClockFormatAreStoredAsTheIntsTheLockScreenReads() {
		Setting_Activity settings = open();

		// Item 1 is the second entry, stored as the int 2 through onPreferenceChange.
		shadowOf(tap(settings, "current_theme")).clickOnItem(1);
		shadowOf(tap(settings, "date_format")).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(2, prefs().getInt("current_theme", 0));
		assertEquals(2, prefs().getInt("date_format", 0));

		FingerPrintActivity lock = Robolectric.buildActivity(FingerPrintActivity.class).setup().get();
		assertEquals(lock.getColor(R.color.blue), lock.clock.getCurrentTextColor());
		// timeFormat is read straight off the clock; date_format 2 gives the 12-hour pattern.
		assertEquals("h:mm aa", ((CustomDigitalClock) lock.findViewById(R.id.digitalClock)).timeFormat);

		// A freshly opened settings screen seeds the list's string from the stored int.
		assertEquals("2", ((android.preference.ListPreference) open().findPreference("current_theme")).getValue());
	}

	@Test
	public void checkBoxesNameAndRateWorkUnderTheReadersKeys() {
		Setting_Activity settings = open();
		// Just opening the screen already leaves sound and vibration stored as true; one tap below
		// turns hint on and sound off.
		assertTrue(prefs().getBoolean("key_sound", false));
		assertTrue(prefs().getBoolean("key_vibration", false));

		tap(settings, "key_hint_show");
		tap(settings, "key_sound");
		assertTrue(prefs().getBoolean("key_hint_show", false));
		assertEquals(false, prefs().getBoolean("key_sound", true));

		AlertDialog name = tap(settings, "key_user_name");
		((TextView) name.findViewById(android.R.id.edit)).setText("Ann");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Ann", prefs().getString("key_user_name", ""));

		tap(settings, "key_rate");
		assertEquals("market://details?id=com.renvinor.fingerprint.security",
				shadowOf(settings).getNextStartedActivity().getDataString());
		// From here a start with no activity to handle it throws, so the second tap passes only
		// because onPreferenceClick catches ActivityNotFoundException.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(settings, "key_rate");
	}
}
