/*
 * Binds the settings screen to the shared preferences file and keeps the theme and clock-format
 * lists in step with entries stored as ints. onCreate copies each stored int into its list as a
 * string. onPreferenceChange parses the chosen string back and commits it as an int. Taps on the
 * rate row go to onPreferenceClick.
 */
package com.renvinor.fingerprint.security;

import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.renvinor.fingerprint.security.util.AppConstants;

/**
 * Shows res/xml/preferences.xml over the FingerPrintPreferences file that the lock screens, the
 * clock, the service and the boot receiver read.
 */
public class Setting_Activity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the XML is inflated, because rows bound earlier would read and write
		// the app's default preferences file instead.
		getPreferenceManager().setSharedPreferencesName(AppConstants.fpsPreferences);
		addPreferencesFromResource(R.xml.preferences);
		prefs = getPreferenceManager().getSharedPreferences();

		// Theme and clock format are read with getInt, so their lists keep no string of their own
		// and the choice is stored as an int here.
		for (String key : new String[] { AppConstants.KEY_THEME, AppConstants.KEY_DATE_FORMAT }) {
			ListPreference list = (ListPreference) findPreference(key);
			// With nothing stored, the list shows entry value "1"; a stored 2, for example,
			// becomes setValue("2").
			list.setValue(Integer.toString(prefs.getInt(key, 1)));
			list.setOnPreferenceChangeListener(this);
		}
		findPreference(AppConstants.KEY_RATE).setOnPreferenceClickListener(this);
	}

	/** Opens the rate row's store page; on a device with no store the tap does nothing. */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			// The intent is whatever the XML attached to the rate row; the settings test sees it
			// as the market details link for this package.
			startActivity(preference.getIntent());
		} catch (ActivityNotFoundException ex) {
		}
		return true;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Only the two lists register this listener, so newValue arrives as their entry string,
		// e.g. "2", and is committed as the int 2. Returning true also lets the list keep its own
		// string value.
		prefs.edit().putInt(preference.getKey(), Integer.parseInt((String) newValue)).commit();
		return true;
	}
}
