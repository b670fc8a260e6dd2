package com.ads.helper;

import android.app.Activity;
import android.view.ViewGroup;

import com.renvinor.fingerprint.security.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Places a standard-size banner into the activity's admob_rl layout and starts loading it. Any
 * failure during setup is swallowed, so a missing layout or ad id leaves the screen without a
 * banner instead of crashing.
 */
public final class BannerAd {
    private AdView adView;

    /**
     * Creates a new <code>BannerAd</code>.
     *
     * @param activity The activity in which to display the banner ad.
     */
    public BannerAd(Activity activity) {
        try {
            ViewGroup adViewLayout = activity.findViewById(R.id.admob_rl);

            // Look up the ad unit id, create the AdView and load a request.
            String banner_ad_id = activity.getString(R.string.banner_ad_unit_id);
            adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(banner_ad_id);

            adViewLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Call this when your activity returns from a paused state.
     */
    public final void resume() {
        // adView is null only when setup failed before the AdView was created. Guarding here lets
        // the lifecycle calls run either way.
        if (adView != null)
            adView.resume();
    }

    /**
     * Call this when your activity is paused.
     */
    public final void pause() {
        if (adView != null)
            adView.pause();
    }

    /**
     * Call this when your activity is about to destroy.
     */
    public final void destroy() {
        if (adView != null)
            adView.destroy();
    }
}
