/*
 * Runs the main screen: four image buttons, where the enable button switches a lock service on or
 * off. The on/off state is kept in private shared preferences under KEY_LOCK_ENABLE. onCreate
 * reads that flag to pick the toggle icon, sets up the back-press helper and the banner ad, and
 * shows a rating dialog when a network is available. onClick changes the stored flag, the running
 * service and the icon together, so the three stay in step. Back press opens an exit dialog
 * instead of closing at once, and the banner ad follows the pause, resume and destroy callbacks.
 */
package com.renvinor.fingerprint.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ads.helper.BannerAd;
import com.ads.helper.InterstitialAdHelper;
import com.renvinor.fingerprint.security.service.MyService;
import com.renvinor.fingerprint.security.util.AppConstants;
import com.renvinor.promotion.lib.backpress.BackPressHandler;

public class LauncherActivity extends Activity implements View.OnClickListener {

	ImageView enableButton, settingButton, previewButton, moreAppButton;
	/**
	 * 
	 * preferences holding whether the fingerprint lock is enabled
	 * 
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	BackPressHandler backPressHelper;
	BannerAd bannerAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainlayout);
		prefs = getSharedPreferences(AppConstants.fpsPreferences, MODE_PRIVATE);
		prefsEditor = prefs.edit();
		enableButton = findViewById(R.id.enable);
		settingButton = findViewById(R.id.setting);
		moreAppButton = findViewById(R.id.more_app);
		previewButton = findViewById(R.id.preview);

		enableButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		moreAppButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);

		// A missing key reads as false, so a fresh install shows the enable icon; the icon always
		// shows the action the next tap will take.
		if (prefs.getBoolean(AppConstants.KEY_LOCK_ENABLE, false)) { // if key is true means it is
													// already enabled
			enableButton.setImageResource(R.drawable.disable); // then load
																// disable
																// button

		} else { // if it is false which means it is disable

			enableButton.setImageResource(R.drawable.enable); // then load
																// enable button

		}

		backPressHelper = new BackPressHandler(this);
		bannerAd = new BannerAd(this);
		// The reference is not stored; only the constructor's work is used.
		new InterstitialAdHelper(this);
		
		if(AppConstants.isNetworkAvailable(this)){
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(LauncherActivity.this);
			// Setting Dialog Title
			alertDialog.setTitle("Thank for downloading this app!");
	 
			// Setting Dialog Message
			alertDialog.setMessage("Please rate for more improvement of this app").setCancelable(false)
			.setPositiveButton("No", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
				
			})
			.setNegativeButton("Yes", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
	    		    Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
	    		    // If no app handles market: URIs, the exception is caught and the dialog
	    		    // simply closes instead of the app crashing.
	    		    try {
	    		        startActivity(rateIntent);
	    		    } catch (ActivityNotFoundException ex) {

	    		    }
					
				}
				
			});
				
	 
			AlertDialog alert = alertDialog.create();
			alert.show();
			
		}
	}
	
	
	@Override
	public  void onBackPressed() {
		// super.onBackPressed() is never called, so the activity does not finish here; it only
		// ends if the helper does so after "No".
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(LauncherActivity.this);
		// Setting Dialog Title
		alertDialog.setTitle("Thank for Using this app!");
 
		// Setting Dialog Message
		alertDialog.setMessage("Would you like to try more app ?").setCancelable(false)
		.setPositiveButton("No", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				backPressHelper.handle("finish_state");
				
			}
			
		})
		.setNegativeButton("Yes", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent openPlayStore = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Sample+Publisher"));
				// As with the rate dialog, a device with no store just closes the dialog.
				try {
					startActivity(openPlayStore);
				} catch (ActivityNotFoundException ex) {
				}
				
			}
			
		});
			
 
		AlertDialog alert = alertDialog.create();
		alert.show();
	}
	
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // The banner ad is paused, resumed and destroyed along with the activity so it does not
	    // keep running in the background.
	    bannerAd.pause();
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    bannerAd.resume();
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    bannerAd.destroy();
	    backPressHelper.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.enable:
			// The branch follows the stored flag rather than the icon, so it matches what onCreate
			// showed.
			if ((prefs.getBoolean(AppConstants.KEY_LOCK_ENABLE, false)) == true) { // if already
																	// enable

				enableButton.setImageResource(R.drawable.enable); // set enable

				Intent intent = new Intent(this, MyService.class);
				stopService(intent);

				// keyguardLock is a static field on FingerPrintActivity that stays null until that
				// activity sets it, hence the check before re-enabling the keyguard.
				if (FingerPrintActivity.keyguardLock != null)
					FingerPrintActivity.keyguardLock.reenableKeyguard();

				prefsEditor.putBoolean(AppConstants.KEY_LOCK_ENABLE, false);
				// commit() writes synchronously, so the next onCreate reads the new state even if
				// the app is killed right after.
				prefsEditor.commit(); // store the disabled state

			} else {

				// These window flags let this activity dismiss the keyguard and show above the
				// lock screen.
				this.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
				this.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				Intent intent = new Intent(this, MyService.class);
				startService(intent);

				enableButton.setImageResource(R.drawable.disable); // set
																	// disable
																	// button

				prefsEditor.putBoolean(AppConstants.KEY_LOCK_ENABLE, true);
				prefsEditor.commit(); // store the enabled state

			}

			break;

		case R.id.setting:
			Intent openSetting = new Intent(LauncherActivity.this,
					Setting_Activity.class);
			startActivity(openSetting);
			break;

		case R.id.preview:

			Intent openPreview = new Intent(LauncherActivity.this,
					previewActivity.class);
			startActivity(openPreview);

			break;

		case R.id.more_app:
			// Uses the same helper as the exit dialog, but with "more_state" instead of
			// "finish_state".
			backPressHelper.handle("more_state");

			break;
		}

	}
}
