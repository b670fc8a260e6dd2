/*
 * Stand-in for the mobile ads service's AdRequest: no ads service is served here, so a request
 * carries nothing and nothing is fetched.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
