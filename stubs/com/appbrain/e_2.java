/*
 * Stand-in for the offers and interstitial ad SDK, which no reachable registry serves and which is
 * not rebuilt: it only logs what the app asks of it, under the tag "e_2", and never goes online.
 */
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class e_2 {
  private static final Ads ADS = new Ads();

  /** Starts the SDK for this context. */
  public static void b(Context context) {
    Log.i("e_2", "started for " + context.getClass().getSimpleName());
  }

  /** The ads object. */
  public static Ads a() {
    return ADS;
  }

  public static class Ads {
    /** Shows the offers list; the stand-in has none. */
    public void b(Context context) {
      Log.i("e_2", "offers for " + context.getClass().getSimpleName());
    }

    /** May show an interstitial as the activity is left; the stand-in shows none. */
    public void a(Activity activity) {
      Log.i("e_2", "interstitial for " + activity.getClass().getSimpleName());
    }
  }
}
