/*
 * Exercises the Settings preference activity under Robolectric. Each test builds the activity
 * through setup() after clearing LiveWallpaper.prefsName. It then changes preferences, drives the
 * seek-bar preferences, pauses the activity or fires click listeners. It checks the static
 * Settings fields, the stored SharedPreferences, and the intents, dialogs or log lines that
 * result. The pause test reads the file named by R.string.pref_file, the same file WallpaperTest
 * fills before starting the wallpaper.
 */
package com.valnevo.note8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private final ActivityController<Settings> controller = openedBeforeWallpaperRan();
  private final Settings settings = controller.get();

  /**
   * prefsName is static, so it is reset to null before setup() to keep a value left by earlier
   * wallpaper code from reaching the activity. setup() takes the activity through create, start
   * and resume.
   */
  private static ActivityController<Settings> openedBeforeWallpaperRan() {
    LiveWallpaper.prefsName = null;
    return Robolectric.buildActivity(Settings.class).setup();
  }

  /**
   * Calls the preference's click listener directly, with no view click. A key that has no listener
   * would throw NullPointerException.
   */
  private void click(String key) {
    Preference preference = settings.findPreference(key);
    preference.getOnPreferenceClickListener().onPreferenceClick(preference);
  }

  @Test
  public void opensWithPreferencesBannerAndListeners() {
    for (String key : new String[] {"cb_touch", "cb_sound", "cb_drops", "lp_buttons", "lp_fps"})
      assertNotNull(key, settings.findPreference(key));
    for (String key : new String[] {"cbp_share", "cbp_free_apps", "checkBoxSettingsInfo"})
      assertNotNull(key, settings.findPreference(key).getOnPreferenceClickListener());
    assertNotNull(settings.seekBarPref1);
    assertNotNull(settings.seekBarPref2);
    assertNotNull(settings.seekBarPref3);
    assertTrue(LauncherTest.logged("AdView", "banner requested in Settings"));
  }

  @Test
  public void changedPreferencesUpdateFields() {
    ((CheckBoxPreference) settings.findPreference("cb_touch")).setChecked(false);
    ((CheckBoxPreference) settings.findPreference("cb_sound")).setChecked(true);
    ((CheckBoxPreference) settings.findPreference("cb_drops")).setChecked(false);
    ((ListPreference) settings.findPreference("lp_buttons")).setValue("0.25");
    ((ListPreference) settings.findPreference("lp_fps")).setValue("20");
    // Setting each value fires its change listener, which must copy the new value into the
    // matching static field. The list strings "0.25" and "20" are parsed into a float and an int.
    assertFalse(Settings.touch);
    assertTrue(Settings.sound);
    assertFalse(Settings.rainDrops);
    assertEquals(0.25f, Settings.buttonPlacement, 0);
    assertEquals(20, Settings.fps);
  }

  @Test
  public void seekBarShowsStoredProgressFollowsDragAndSavesOnRelease() {
    SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(settings);
    // The value 40 is stored before the view is created, so the bar must show the saved value
    // instead of its default.
    defaults.edit().putInt("pref_seekbar2", 40).commit();
    View stored = settings.seekBarPref2.getView(null, settings.getListView());
    assertEquals(40, ((SeekBar) stored.findViewById(R.id.seekBar)).getProgress());

    View fromXml = settings.seekBarPref1.getView(null, settings.getListView());
    SeekBar seekBar = fromXml.findViewById(R.id.seekBar);
    TextView value = fromXml.findViewById(R.id.value);
    // pref_seekbar1 has nothing saved, so its view starts at 5.
    assertEquals("5", value.getText().toString());
    // Dragging updates the label at once but writes nothing. Only onStopTrackingTouch saves the
    // progress and copies it into the preference's progress field.
    seekBar.setProgress(8);
    assertEquals("8", value.getText().toString());
    assertFalse(defaults.contains("pref_seekbar1"));
    shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    assertEquals(8, defaults.getInt("pref_seekbar1", 0));
    assertEquals(8, settings.seekBarPref1.progress);
  }

  @Test
  public void leavingSavesDerivedValuesForTheWallpaper() {
    // Pausing writes derived values to the wallpaper's pref file. With no seek bar moved, the
    // displacement, damping and drop intensity must come out as -21, 0.9 and 6/13.
    controller.pause();
    SharedPreferences saved = settings.getSharedPreferences(settings.getString(R.string.pref_file), 0);
    assertEquals(-21, saved.getInt("sWaterDisp", 0));
    assertEquals(0.9f, saved.getFloat("sWaterDump", 0), 1e-6f);
    assertEquals(6 / 13f, saved.getFloat("sDropsIntensity", 0), 1e-6f);
    // Each default argument is the opposite of the expected flag, so a missing key fails the check
    // instead of passing by chance.
    assertEquals(Settings.touch, saved.getBoolean("sTouch", !Settings.touch));
    assertEquals(Settings.sound, saved.getBoolean("sSound", !Settings.sound));
    assertEquals(Settings.settingsShortcut, saved.getBoolean("sSettingsShortcut", !Settings.settingsShortcut));
    assertEquals(Settings.rainDrops, saved.getBoolean("sRainDrops", !Settings.rainDrops));
    assertEquals(Settings.buttonPlacement, saved.getFloat("sButtonPlacement", -1), 0);
    assertEquals(Settings.fps, saved.getInt("sFps", -1));
    // The app version is saved too. WallpaperTest shows the wallpaper turns the shortcut on when
    // this stored version differs.
    assertEquals(LiveWallpaper.appVersion, saved.getInt("sCurAppVersion", -1));
  }

  @Test
  public void shareOffersStoreLink() {
    click("cbp_share");
    Intent chooser = shadowOf(settings).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. The plain-text body must be the
    // store page for this package.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    assertEquals("https://play.google.com/store/apps/details?id=com.valnevo.note8",
        send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void freeAppsShowsOffers() {
    click("cbp_free_apps");
    // Like the launcher, the free-apps item only logs an offers request tagged with the activity's
    // name.
    assertTrue(LauncherTest.logged("e_2", "offers for Settings"));
  }

  @Test
  public void shortcutInfoCheckboxStartsFromAndSetsFlag() {
    // Starting from true shows that the dialog's checkbox mirrors the flag. Clicking it must then
    // clear the flag.
    Settings.settingsShortcut = true;
    click("checkBoxSettingsInfo");
    CheckBox box = ShadowDialog.getLatestDialog().findViewById(R.id.checkbox012);
    assertTrue(box.isChecked());
    box.performClick();
    assertFalse(Settings.settingsShortcut);
  }

  @Test
  public void backAsksForInterstitialThenFinishes() {
    // One back press must both request an interstitial and finish the activity.
    settings.onBackPressed();
    assertTrue(LauncherTest.logged("e_2", "interstitial for Settings"));
    assertTrue(settings.isFinishing());
  }
}
