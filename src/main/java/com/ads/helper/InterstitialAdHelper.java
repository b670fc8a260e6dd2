/*
 * Loads one interstitial ad for the activity, using the ad unit id from string resources, and
 * registers itself as that ad's listener. The ad is shown from the load callback as soon as it
 * finishes loading, unless blocked is set.
 */
package com.ads.helper;

import android.app.Activity;

import com.renvinor.fingerprint.security.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdHelper extends AdListener {
    private InterstitialAd interstitialAd;
    private boolean blocked = false;

    /**
     * Creates a new instance of <code>InterstitialAd</code>.
     *
     * @param activity The activity in which to display the interstitial ad.
     */
    public InterstitialAdHelper(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.ins_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener is attached right after loadAd, and onAdLoaded below is the only callback
        // that acts on it.
        interstitialAd.setAdListener(this);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();

        // blocked starts false. isLoaded is checked again before show() so that only a fully
        // loaded ad is displayed.
        if ((!blocked) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
