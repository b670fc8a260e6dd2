/*
 * A sticky started service that, while the lock preference is on, listens for screen on/off
 * broadcasts and opens FingerPrintActivity when the screen goes off. onCreate registers a
 * CallStateListener that drives the service's lifetime. Going off-hook stops the service.
 * Returning to idle restarts it if the lock is still on, and stops it otherwise. Each
 * onStartCommand replaces the screen receiver, so only one is registered at a time. The listener,
 * the receiver and the lifecycle methods all share the prefs, callState and screenReceiver fields.
 */
package com.renvinor.fingerprint.security.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.renvinor.fingerprint.security.FingerPrintActivity;
import com.renvinor.fingerprint.security.util.AppConstants;

public class MyService extends Service
{
	public static final String PHONE = "phone";
	public static final String TAG = "service";
	/**
	 * Set true in onCreate; nothing in this class sets it back to false.
	 */
	public static boolean running = false;
	SharedPreferences prefs;
	private BroadcastReceiver screenReceiver = null;
	/**
	 * Holds the last state the listener reported; onDestroy reads it to decide whether to keep
	 * listening.
	 */
	int callState = TelephonyManager.CALL_STATE_IDLE;
	boolean locked = false;
	TelephonyManager telephonyManager = null;
	CallStateListener callListener = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		telephonyManager = null;

		prefs = this.getSharedPreferences(AppConstants.fpsPreferences, Context.MODE_PRIVATE);
		telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		callListener = new CallStateListener();
		// Call-state changes drive the service's lifetime (see CallStateListener). The listener
		// reads prefs, and may hear the current state at once, so prefs is set first.
		telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		locked = prefs.getBoolean(AppConstants.KEY_LOCK_ENABLE, false);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		// onStartCommand runs on every startService call, including those from the listener and
		// BootReceiver, so the previous receiver is dropped before a new one is made.
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}

		screenReceiver = new BroadcastReceiver() {

			public final void onReceive(Context context, Intent intent) {

				// The preference is read again on each broadcast, so turning the lock off takes
				// effect without restarting the service.
				if (prefs.getBoolean(AppConstants.KEY_LOCK_ENABLE, false)) {

					// The condition holds for SCREEN_OFF and fails for SCREEN_ON, so the activity
					// opens only when the screen turns off.
					if (!Intent.ACTION_SCREEN_ON.equalsIgnoreCase(intent.getAction())
							|| Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(intent.getAction())) {
						Intent i = new Intent(MyService.this,
								FingerPrintActivity.class);
						// NEW_TASK is needed to start an activity from a service context;
						// CLEAR_TOP clears the activities above an existing instance.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);

					}

				}

			}
		};
		registerReceiver(screenReceiver, filter);
		// START_STICKY has the system recreate the service after killing it and call
		// onStartCommand again; the intent is not read here.
		return START_STICKY;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		// A service stopped for a call keeps its listener, which restarts the service once the
		// call ends and then leaves off listening (see CallStateListener).
		if (callState != TelephonyManager.CALL_STATE_OFFHOOK) {
			telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
		}
		callListener = null;
		stopSelf();
	}

	final class CallStateListener extends PhoneStateListener {

		@Override
		public final void onCallStateChanged(int state, String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);
			callState = state;

			if (callState == TelephonyManager.CALL_STATE_IDLE) {

				if (prefs.getBoolean(AppConstants.KEY_LOCK_ENABLE, false)) {
					// startService delivers onStartCommand again, which registers a fresh screen
					// receiver.
					startService(new Intent(MyService.this, MyService.class));

					if (screenReceiver == null) {
						IntentFilter filter = new IntentFilter();
						filter.addAction(Intent.ACTION_SCREEN_ON);
						filter.addAction(Intent.ACTION_SCREEN_OFF);
						registerReceiver(screenReceiver, filter);
					}

				} else {
					stopSelf();
				}
				// The listener of a destroyed service is done once the call has ended.
				if (callListener != this) {
					telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
				}

			} else if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
				// Stopping runs onDestroy, which unregisters the screen receiver, so turning the
				// screen off during a call opens no lock activity.
				stopSelf();
			}

		}

	}

}
