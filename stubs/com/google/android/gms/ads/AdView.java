/*
 * Stand-in for the banner SDK's view (not served by a reachable registry, not rebuilt): layouts
 * inflate it as an empty view, and a load request is only logged under the tag "AdView".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Loads a banner for the request; the stand-in has none to show. */
  public void a(d_2 request) {
    Log.i("AdView", "banner requested in " + getContext().getClass().getSimpleName());
  }
}
