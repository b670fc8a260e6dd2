/*
 * Stand-in for the mobile ads service's AdSize: only the banner size that the project asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no dimensions, unlike the library's BANNER, which is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
