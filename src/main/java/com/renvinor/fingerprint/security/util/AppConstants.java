/*
 * Static constants shared by the app, plus one connectivity helper. They include the private
 * preferences file name and its keys, access result strings, an array of thumb drawable ids and
 * two time patterns for DateFormat. The class holds no state.
 */
package com.renvinor.fingerprint.security.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvinor.fingerprint.security.R;

public final class AppConstants {
  
  public static final String ACCESS_GRANTED = "accessgranted";
  public static final String ACCESS_DENIED = "accessdenied";

  /**
   * Every class here opens this file with MODE_PRIVATE.
   */
  public static final String fpsPreferences = "FingerPrintPreferences";

  public static final String KEY_NO_OF_SCAN = "key_scan_count";
  /**
   * Read as a boolean with default false; it gates starting MyService and opening the lock
   * activity.
   */
  public static final String KEY_LOCK_ENABLE = "key_lock";
  public static final String KEY_HINT_ENABLE = "key_hint_show";
  public static final String KEY_THEME = "current_theme";
  public static final String KEY_HOME_ENABLE = "key_home_lock";
  public static final String KEY_VIBRATIONS = "key_vibration";
  public static final String KEY_SOUND_ENABLE = "key_sound";
  public static final String KEY_USERNAME = "key_user_name";
  /**
   * Read as an int by CustomDigitalClock: 1, which is also the default when absent, selects m24;
   * any other value selects m12.
   */
  public static final String KEY_DATE_FORMAT = "date_format";
  public static final String KEY_HELP_SCREEN = "key_help";
  public static final String KEY_RATE = "key_rate";
  // *********************************** SPOKEN WHILE SCANNING *************************************************

  public static final String SCANNING_DATABASE = "scanningdatabase";

  /**
   * Fifteen boxed resource ids, indices 0 to 14.
   */
  public static final Integer[] thumbImages = {
      R.drawable.thumb_image_1, R.drawable.thumb_image_2,
      R.drawable.thumb_image_3, R.drawable.thumb_image_4,
      R.drawable.thumb_image_5, R.drawable.thumb_image_6,
      R.drawable.thumb_image_7, R.drawable.thumb_image_8,
      R.drawable.thumb_image_9, R.drawable.thumb_image_10,
      R.drawable.thumb_image_11, R.drawable.thumb_image_12,
      R.drawable.thumb_image_13, R.drawable.thumb_image_14,
      R.drawable.thumb_image_15
  };

  public static final String m24 = "k:mm";
  /**
   * Patterns for android.text.format.DateFormat.format; m12 adds the AM/PM marker.
   */
  public static final String m12 = "h:mm aa";

  // **********************************For Network Connection *************************
  public static boolean isNetworkAvailable(Context context) {
    // A null context gives false; otherwise the result is true as soon as one network reports
    // connected, and false if none does.
    if (context != null) {

      ConnectivityManager mgr = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo[] netInfo = mgr.getAllNetworkInfo();
      for (NetworkInfo net : netInfo) {
        if (net.isConnected())
          return true;
      }
    }
    return false;
  }

}
