/*
 * Tests MyService and the boot broadcast under Robolectric. While key_lock is true, a started
 * service must start FingerPrintActivity in a new task on screen off. It must stop itself when a
 * call goes off-hook and ask for a restart when the call ends. A boot broadcast starts the service
 * only with key_lock on. broadcast sends an intent through the application and idles the main
 * looper, so registered receivers run before the checks.
 */
package com.renvinor.fingerprint.security;

import static com.renvinor.fingerprint.security.Scans.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.renvinor.fingerprint.security.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

	final Application app = RuntimeEnvironment.getApplication();

	ServiceController<MyService> startService() {
		// Calling create and then startCommand mirrors a real start, so whatever receivers and
		// listeners the service sets up are in place.
		return Robolectric.buildService(MyService.class).create().startCommand(0, 1);
	}

	void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void screenOffShowsTheLockScreenWhileTheLockIsOn() {
		prefs().edit().putBoolean("key_lock", true).commit();
		startService();

		// Screen on starts nothing; only screen off opens the lock screen.
		broadcast(Intent.ACTION_SCREEN_ON);
		assertNull(shadowOf(app).getNextStartedActivity());
		broadcast(Intent.ACTION_SCREEN_OFF);
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(FingerPrintActivity.class.getName(), lock.getComponent().getClassName());
		// The lock is started from a service context, so the intent carries the new-task flag.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// key_lock is read at each screen off, so turning it off takes effect without restarting
		// the service.
		prefs().edit().putBoolean("key_lock", false).commit();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void callStopsTheServiceAndItsEndStartsItAgain() {
		prefs().edit().putBoolean("key_lock", true).commit();
		ServiceController<MyService> service = startService();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Drops earlier starts, so the next read can only be the restart.
		shadowOf(app).clearStartedServices();

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// The controller does not destroy the service on stopSelf, so it is destroyed by hand to
		// match a real stop.
		service.destroy();

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Going from off-hook back to idle starts the service again.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Only the restarted service hears the next call, and once stopped it hears none.
		service = startService();
		shadowOf(app).clearStartedServices();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNotNull(shadowOf(app).getNextStartedService());
		// Exactly one restart, because the destroyed first instance no longer listens.
		assertNull(shadowOf(app).getNextStartedService());

		service.destroy();
		// After destroy, the phone listener is gone, so a full call cycle starts nothing.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenTheLockIsOn() {
		// key_lock is off by default, so this boot starts nothing.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());

		prefs().edit().putBoolean("key_lock", true).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
