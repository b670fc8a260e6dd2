/*
 * A started service that fills the two static fields AdInterstitialActivity reads, opens that
 * activity and stops itself at once, so each start shows the interstitial once. It starts an
 * activity from a service context, so the intent carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.renvinor.promotion.lib;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

/**
 * Fills the promotion (the library's own image and the starting app's package), opens
 * AdInterstitialActivity in a new task and stops.
 */
public class AdInterstitialService extends Service {

	/**
	 * Shared with the activity only through these statics; AdInterstitialActivityTest sees both
	 * cleared after the activity is destroyed.
	 */
	public static Bitmap interstitialImage;
	public static String appPackage;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		interstitialImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		appPackage = getPackageName();

		Intent adIntent = new Intent(this, AdInterstitialActivity.class);
		adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(adIntent);

		stopSelf();
		// The work is finished before this returns, so nothing is restarted if the process dies.
		return START_NOT_STICKY;
	}
}
