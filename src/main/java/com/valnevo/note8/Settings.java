/*
 * Settings screen for the wallpaper whose static fields hold the current settings. The change
 * listener fills these fields from checkbox and list keys, and onPause derives the water values
 * from the three seek bars. onPause then writes every value to the wallpaper's named preference
 * file under keys starting with "s". When the HUD has a shortcut button, onPause also pushes the
 * new layout and water values to Hud and WaterSimulation. The listener is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.valnevo.note8;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.appbrain.e_2;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d_2;

public class Settings extends PreferenceActivity implements
	SharedPreferences.OnSharedPreferenceChangeListener {
  // region Properties
  SeekBarPreference seekBarPref1;
  SeekBarPreference seekBarPref2;
  SeekBarPreference seekBarPref3;

  /**
   * Static so other classes can read them without an instance; these defaults hold until
   * onSharedPreferenceChanged or onPause overwrites them.
   */
  static boolean touch = true;
  static boolean sound = false;
  static boolean settingsShortcut = true;
  static int appVersion;

  // fps
  static int fps = 0;

  private Hud hud = new Hud();
  static float buttonPlacement = 0.075f;
  static float waterDamping = 0.9f;
  static int waterDisplacement = -7;
  static boolean rainDrops = true;
  static float dropsIntensity = 0.46f;

  // endregion

  /**
   * Open Share dialog window
   */
  final void shareApp() {
	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	sharingIntent.setType("text/plain");
	// The shared text is a store link built from the app_package string resource.
	String shareBody = "https://play.google.com/store/apps/details?id="
			+ getString(R.string.app_package);

	sharingIntent
			.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
			"Check out my new live wallpaper <3");
	startActivity(Intent.createChooser(sharingIntent, "Share via"));
  }

  @Override
  public void onBackPressed() {
    e_2.a().a(this);
	finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(android.R.style.Theme_Light);
	super.onCreate(savedInstanceState);
    e_2.b(this);
	// Must precede addPreferencesFromResource so the preferences bind to the wallpaper's file and
	// not the default one, also when the wallpaper has not run yet.
	LiveWallpaper.prefsName = getString(R.string.pref_file);
	getPreferenceManager().setSharedPreferencesName(LiveWallpaper.prefsName);
	addPreferencesFromResource(R.xml.wallpaper_settings);
	setContentView(R.layout.main);

	getPreferenceManager().getSharedPreferences()
			.registerOnSharedPreferenceChangeListener(this);

    // Replaces the Hud made at field initialisation with Hud.getInstance(); onPause checks its
    // shortcut button.
    hud = Hud.getInstance();

    // Copied from LiveWallpaper's static field, so it is the int default 0 until that field is
    // assigned.
    appVersion = LiveWallpaper.appVersion;
    
	// ads
    AdView adView = (AdView) this.findViewById(R.id.adView);
    adView.a(new d_2().a());
    
    // share button
	Preference myPref = findPreference("cbp_share");
	myPref.setOnPreferenceClickListener(new SettingsClickListener(this));
	
	// free apps button
	myPref = findPreference("cbp_free_apps");
	myPref.setOnPreferenceClickListener(new AdPreferenceClickListener(this));
    
    // shortcut checkbox
	myPref = findPreference("checkBoxSettingsInfo");
	myPref.setOnPreferenceClickListener(new ShortcutDialogClickListener(this));
	
	// hook seek bar prefs
    seekBarPref1 = (SeekBarPreference) findPreference("pref_seekbar1");
    // onPause reads progress from all three, so wallpaper_settings must define pref_seekbar1 to
    // pref_seekbar3.
    seekBarPref2 = (SeekBarPreference) findPreference("pref_seekbar2");
    seekBarPref3 = (SeekBarPreference) findPreference("pref_seekbar3");
  }

  // region Destroy
  @Override
  protected void onDestroy() {
	getPreferenceManager().getSharedPreferences()
			.unregisterOnSharedPreferenceChangeListener(this);
	super.onDestroy();
  }
  // endregion

  // save preferences here
  @Override
  protected void onPause() {
	Log.i(">>>>>>>>>>>>>>", "Settings.onPause");
	super.onPause();
	
	// derive the simulation values from the seek bars
	waterDisplacement = -6 + -3 * seekBarPref1.progress;
	// Example: progress 50 gives 0.4 + 0.5 = 0.9.
	waterDamping = 0.4f + 0.01f * seekBarPref2.progress;
    // Intensity falls as progress rises: progress 0 gives 6, and progress 11 gives 0.5. The 1 +
    // keeps the divisor nonzero at progress 0.
    dropsIntensity = 6 / (float)(1 + seekBarPref3.progress);
	Log.i("###############", "mWaterDump " + waterDamping);
	
	// write changes to shared prefs
    SharedPreferences settings = getSharedPreferences(LiveWallpaper.prefsName, MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("sTouch", touch);
    editor.putBoolean("sSound", sound);
    editor.putBoolean("sSettingsShortcut", settingsShortcut);
    editor.putInt("sCurAppVersion", appVersion);
    editor.putFloat("sButtonPlacement", buttonPlacement);
    editor.putInt("sFps", fps);
    editor.putInt("sWaterDisp", waterDisplacement);
    editor.putFloat("sWaterDump", waterDamping);
    editor.putBoolean("sRainDrops", rainDrops);
    editor.putFloat("sDropsIntensity", dropsIntensity);
    editor.commit();
    
    // repositions the buttons and update water sim.
    if(hud.shortcutButton != null){
      hud.layout();
      WaterSimulation.limit = waterDisplacement;
      WaterSimulation.damping = waterDamping; 
    }
  }

  //region Shared prefs
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	// Only the keys checked here update the statics; the seek bar values are read in onPause
	// instead.
	if (key.equals("cb_touch"))
	  touch = sharedPreferences.getBoolean("cb_touch", true);
	
	if (key.equals("cb_sound"))
	  sound = sharedPreferences.getBoolean("cb_sound", true);
	
	// List preferences store strings, so these are parsed; an entry that is not a number would
	// throw NumberFormatException.
	if (key.equals("lp_buttons"))
    buttonPlacement = Float.parseFloat(sharedPreferences.getString("lp_buttons", "0.125"));
    
	if (key.equals("lp_fps"))
    fps = Integer.parseInt(sharedPreferences.getString("lp_fps", "29"));

	if (key.equals("cb_drops"))
	  rainDrops = sharedPreferences.getBoolean("cb_drops", true);    
  }
  //endregion
}
