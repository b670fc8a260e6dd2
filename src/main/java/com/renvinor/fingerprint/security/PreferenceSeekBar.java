/*
 * An integer preference edited in a dialog with a seek bar. The constructor reads minValue and
 * maxValue from a custom attribute namespace and the default from the android namespace, falling
 * back to 1, 10 and 3. Because SeekBar progress starts at 0, the dialog stores value minus
 * minValue as progress and adds minValue back on change. The value is saved only when the dialog
 * closes positively, and getSummary formats the saved value into the summary text.
 */
package com.renvinor.fingerprint.security;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public final class PreferenceSeekBar extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final String PREFERENCE_NS = "http://schemas.android.com/apk/res/com.freakers.fingerprintlock";
	private static final String ATTRIBUTE_DEFAULT_VALUE = "defaultValue";
	private static final String ATTRIBUTE_MAX_VALUE = "maxValue";
	private static final String ATTRIBUTE_MIN_VALUE = "minValue";
	private static final int DEFAULT_CURRENT_VALUE = 3;
	private static final int DEFAULT_MAX_VALUE = 10;
	private static final int DEFAULT_MIN_VALUE = 1;

	private final int defaultValue;
	private final int maxValue;
	private final int minValue;

	private SeekBar valueSeekBar;
	private TextView currentValueView;

	private int currentValue;

	public PreferenceSeekBar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		this.minValue = attributeSet.getAttributeIntValue(PREFERENCE_NS,
				ATTRIBUTE_MIN_VALUE, DEFAULT_MIN_VALUE);
		this.maxValue = attributeSet.getAttributeIntValue(PREFERENCE_NS,
				ATTRIBUTE_MAX_VALUE, DEFAULT_MAX_VALUE);
		this.defaultValue = attributeSet.getAttributeIntValue(ANDROID_NS,
				ATTRIBUTE_DEFAULT_VALUE, DEFAULT_CURRENT_VALUE);
	}

	@Override
	protected View onCreateDialogView() {
		// Reloaded each time the dialog is built, so a cancelled edit is dropped.
		this.currentValue = getPersistedInt(defaultValue);

		final LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View seekBarView = layoutInflater.inflate(
				R.layout.seekbar_slider, null);

		((TextView) seekBarView.findViewById(R.id.min_value)).setText(Integer
				.toString(minValue));
		((TextView) seekBarView.findViewById(R.id.max_value)).setText(Integer
				.toString(maxValue));

		valueSeekBar = seekBarView.findViewById(R.id.mseekbar);
		// With min 1 and max 10 the bar spans 0 to 9; a stored 3 becomes progress 2.
		valueSeekBar.setMax(maxValue - minValue);
		valueSeekBar.setProgress(currentValue - minValue);
		valueSeekBar.setOnSeekBarChangeListener(this);

		currentValueView = seekBarView
				.findViewById(R.id.currentvalue);
		currentValueView.setText(Integer.toString(currentValue));

		return seekBarView;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			if (shouldPersist()) {
				// When shouldPersist() is false nothing is stored, but notifyChanged still
				// refreshes the summary.
				persistInt(currentValue);
			}

			notifyChanged();
		}
	}

	@Override
	public CharSequence getSummary() {
		final CharSequence summary = super.getSummary();
		final int value = getPersistedInt(defaultValue);
		// The summary is used as a format pattern with the saved value as its only argument, so
		// "Value: %d" with 3 gives "Value: 3".
		return String.format(summary.toString(), value);
	}

	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		// Progress 0 maps to minValue and full progress to maxValue, for example 9 plus 1 gives
		// 10.
		currentValue = minValue + value;
		currentValueView.setText(Integer.toString(currentValue));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}
}
