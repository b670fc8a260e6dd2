/*
 * Starts MyService on any broadcast it receives, but only when the lock preference is true; the
 * preferences file is read again on each receive.
 */
package com.renvinor.fingerprint.security.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renvinor.fingerprint.security.service.MyService;

public class BootReceiver extends BroadcastReceiver {

	 SharedPreferences prefs;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = context.getSharedPreferences(
				AppConstants.fpsPreferences, Context.MODE_PRIVATE);
		
		if (prefs.getBoolean(AppConstants.KEY_LOCK_ENABLE, false)) {
			context.startService(new Intent(context, MyService.class));
		}

	}

}
