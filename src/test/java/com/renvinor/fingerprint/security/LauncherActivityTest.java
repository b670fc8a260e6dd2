/*
 * Tests the launch screen. It checks the manifest resolves it as the launcher and that it shows
 * four buttons and a banner, with the enable image chosen by key_lock. The rating dialog must
 * appear only with a network, and its negative button opens the store. The enable button toggles
 * key_lock, starts or stops MyService and turns the keyguard back on. Back offers more apps or
 * finishes, and more apps runs the promotion service through to the interstitial. press taps a
 * button on the latest dialog, then idles the looper so its handler runs.
 */
package com.renvinor.fingerprint.security;

import static com.renvinor.fingerprint.security.Scans.prefs;
import static com.renvinor.fingerprint.security.Scans.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.renvinor.fingerprint.security.service.MyService;
import com.renvinor.promotion.lib.AdInterstitialActivity;
import com.renvinor.promotion.lib.AdInterstitialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	final Application app = RuntimeEnvironment.getApplication();

	LauncherActivity launch() {
		return Robolectric.buildActivity(LauncherActivity.class).setup().get();
	}

	static void press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void manifestsLauncherShowsItsButtonsAndTheBanner() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Resolves MAIN/LAUNCHER within this package, so this checks the manifest entry rather
		// than the code.
		assertEquals(LauncherActivity.class.getName(), app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
		LauncherActivity screen = launch();

		for (int id : new int[] { R.id.enable, R.id.setting, R.id.preview, R.id.more_app })
			assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
		// The lock is off by default, so the button shows the enable image; once key_lock is true,
		// a new screen shows disable.
		assertEquals(R.drawable.enable, resId(screen.enableButton.getDrawable()));
		assertTrue(((ViewGroup) screen.findViewById(R.id.admob_rl)).getChildAt(0) instanceof AdView);

		prefs().edit().putBoolean("key_lock", true).commit();
		assertEquals(R.drawable.disable, resId(launch().enableButton.getDrawable()));
	}

	@Test
	public void asksForARatingOnlyWithANetwork() {
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please rate for more improvement of this app",
				shadowOf(dialog).getMessage().toString());
		// Positive only dismisses the dialog and starts nothing.
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());

		launch();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		press(DialogInterface.BUTTON_NEGATIVE);
		// The rating link uses the app's own package.
		assertEquals("market://details?id=com.renvinor.fingerprint.security",
				shadowOf(app).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());

		// With every network marked disconnected, the next launch shows no dialog, so the latest
		// dialog is still the earlier one.
		for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		launch();
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void enableButtonTurnsTheLockOnAndOff() {
		LauncherActivity screen = launch();

		screen.enableButton.performClick();
		assertTrue(prefs().getBoolean("key_lock", false));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.disable, resId(screen.enableButton.getDrawable()));

		// Building a lock screen sets FingerPrintActivity.keyguardLock and turns it off, so the
		// disable path below has a lock to re-enable.
		Robolectric.buildActivity(FingerPrintActivity.class).setup();
		screen.enableButton.performClick();
		assertFalse(prefs().getBoolean("key_lock", true));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.enable, resId(screen.enableButton.getDrawable()));
		assertTrue(shadowOf(FingerPrintActivity.keyguardLock).isEnabled());
	}

	@Test
	public void backOffersMoreAppsAndNoCloses() {
		LauncherActivity screen = launch();
		// Drops anything started while launching, so the next start read comes from the back
		// dialog.
		shadowOf(app).clearNextStartedActivities();

		screen.onBackPressed();
		assertEquals("Would you like to try more app ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		// Negative opens the publisher search and leaves the screen open.
		assertEquals("market://search?q=pub:Sample+Publisher", shadowOf(app).getNextStartedActivity().getDataString());
		assertFalse(screen.isFinishing());

		// From here a start with no activity to handle it throws, as on a device with no store;
		// the press must still leave the screen open without throwing.
		shadowOf(app).checkActivities(true);
		screen.onBackPressed();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(screen.isFinishing());

		screen.onBackPressed();
		// Only the positive button finishes the screen.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void moreAppsShowsThePromotionInterstitial() {
		LauncherActivity screen = launch();

		screen.moreAppButton.performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AdInterstitialService.class.getName(), service.getComponent().getClassName());

		// Runs the recorded start by hand, because the shadow only records it.
		Robolectric.buildService(AdInterstitialService.class, service).create().startCommand(0, 1);
		assertEquals(AdInterstitialActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// appPackage is the package of the app that started the service, and the image was decoded
		// into a real bitmap.
		assertEquals("com.renvinor.fingerprint.security", AdInterstitialService.appPackage);
		assertTrue(AdInterstitialService.interstitialImage.getWidth() > 0);
	}
}
