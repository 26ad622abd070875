/*
 * Sends the user to the system live wallpaper screen, then finishes the welcome activity.
 */
package com.valnevo.note8;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

/**
 * This is the listener for the wallpaper button
 * 
 */
class WallpaperPickerListener implements View.OnClickListener {

  final AppRedirection activity;
  
  WallpaperPickerListener(AppRedirection mainScreen) {
	activity = mainScreen;
  }

  public void onClick(View v) {
	Intent intent = new Intent();

    // Above API 15 the intent preselects this app's LiveWallpaper component. On 15 and below only
    // the generic chooser is available, so a toast names the wallpaper to pick.
    if (Build.VERSION.SDK_INT > 15) {
          intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
      String pkg    = LiveWallpaper.class.getPackage().getName();
      String cls    = LiveWallpaper.class.getCanonicalName();
      ComponentName componentName = new ComponentName(pkg, cls);
      intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
    } else if (Build.VERSION.SDK_INT <= 15){
        intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
      Toast.makeText(activity.getApplicationContext(), "Please select '" + activity.appName + "'!", 10).show();
    }

	// The request code 0 is not read anywhere, since the activity finishes right after starting
	// the picker.
	activity.startActivityForResult(intent, 0);
	activity.finish();
  }
}
