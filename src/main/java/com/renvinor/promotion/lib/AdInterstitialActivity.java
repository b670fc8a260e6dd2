/*
 * Full-screen portrait activity that shows an interstitial image read from static fields of
 * AdInterstitialService. Tapping the close button finishes it. Tapping elsewhere opens the market
 * page for the stored package. onDestroy clears both fields, so showing another ad needs them set
 * again.
 */
package com.renvinor.promotion.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class AdInterstitialActivity extends  Activity  implements View.OnClickListener {
	
	private AdInterstitialView adView;
	
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        if (AdInterstitialService.interstitialImage == null
        		|| AdInterstitialService.appPackage == null)
        {
        	finish();
        }

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        
        adView = new AdInterstitialView(this);
        adView.setOnClickListener(this);
        adView.setInterstitialImage(AdInterstitialService.interstitialImage);
        setContentView(adView);
    }

	public void onClick(View view) 
	{
		if (AdInterstitialService.appPackage == null)
		{
			finish();
			return;
		}
		
		if (adView.isCloseButton(view))
		{
			// the close button has been pushed
			finish();
			return;
		}
		
		// start Market build an intent to start Market with the package name 
		try
		{
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("market://details?id=" + AdInterstitialService.appPackage));
		// If no app handles the market URI, the exception is caught and the activity stays open.
		startActivity(marketIntent);
		
		finish();
		}
		catch(ActivityNotFoundException anfe)
		{
		}
	}
	
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// These fields are shared statics, and clearing them makes any later onClick finish at
		// once.
		AdInterstitialService.interstitialImage = null;
		AdInterstitialService.appPackage = null;
	}
}
