package com.valnevo.note8;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.FloatMath;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class LiveWallpaper extends AndroidLiveWallpaperService {
  public static int screenWidth;
  public static int screenHeight;
  public static String prefsName;
  public static int appVersion;

  static Array<TextureRegion> entities = new Array<TextureRegion>();

  float aspectRatio;
  long lastTouchTime;
  int anchorX;
  int anchorY;

  Texture backgroundTexture;
  Texture waterTexture;

  PerspectiveCamera camera;
  SpriteBatch spriteBatch;

  final String uiKey = "ui";

  public AtlasLoader atlas = new AtlasLoader();

  ScreenState touch = new ScreenState();

  /**
   * Return the distance between two points.
   */
  public static float distance(float a, float b, float a2, float b2) {
	float dx = a - a2;
	float dy = b - b2;
	return FloatMath.sqrt(dx * dx + dy * dy);
  }

  /**
   * Get current app version
   * 
   * @return the version code, or 0 if the package is not found
   */
  final int getVersionCode() {
	PackageManager pm = getPackageManager();
	PackageInfo pInfo;
	int curVersion = 0;
	try {
	  pInfo = pm.getPackageInfo(getPackageName(), 0);
	  curVersion = pInfo.versionCode;
	} catch (PackageManager.NameNotFoundException e1) {
	  // version stays 0
	}
	return curVersion;
  }

  /**
   * Opens the settings activity; the class argument is not used.
   */
  public void openSettings(Class settingsClass) {
	// Settings is always opened, whatever class is passed in.
	Intent settingsActivity = new Intent(getBaseContext(), Settings.class);
	// NEW_TASK is needed because the call is made from a service context, not an activity.
	settingsActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(settingsActivity);
  }

  /**
   * called when the application is created
   */
  @Override
  public void onCreateApplication() {
	// Configuration fields are set before initialize, which takes them at start.
	super.onCreateApplication();
	AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
    // use OpenGL ES 1.x
	cfg.useGL20 = false;
    // disable sensors
	cfg.useAccelerometer = false;
	cfg.useCompass = false;
	// listen for touch
    cfg.getTouchEventsForLiveWallpaper = true;
	// The listener receives this service so it can reach its shared fields and settings.
	initialize(new WallpaperListener(this), cfg);
  }
}
