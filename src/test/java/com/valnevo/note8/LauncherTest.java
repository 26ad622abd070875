/*
 * Drives the AppRedirection launcher activity under Robolectric and checks the greeting text and
 * what each of its three buttons does. Banner and offer requests are checked as ShadowLog entries
 * through the logged helper, which SettingsTest also uses.
 */
package com.valnevo.note8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
  private final AppRedirection screen = Robolectric.setupActivity(AppRedirection.class);

  /**
   * True when any log line for the tag has exactly this message. It is static and package-visible
   * so other tests can share it.
   */
  static boolean logged(String tag, String message) {
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
  }

  @Test
  public void opensWithThanksAndBanner() {
    String text = ((TextView) screen.findViewById(R.id.simpletext)).getText().toString();
    // The app name comes from resources, so the greeting check follows any rename of the app.
    assertTrue(text, text.startsWith("Thank you for installing '" + screen.getString(R.string.app_name) + "'"));
    assertTrue(logged("AdView", "banner requested in AppRedirection"));
  }

  @Test
  public void setWallpaperOpensChangeScreenForThisWallpaper() {
    screen.findViewById(R.id.button1).performClick();
    // The first button must start the live-wallpaper change screen for a result, naming this app's
    // LiveWallpaper component in the extra, and then close the launcher.
    Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
    assertEquals(new ComponentName(screen, LiveWallpaper.class),
        intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    assertTrue(screen.isFinishing());
  }

  @Test
  public void settingsButtonStartsSettingsAsNewTask() {
    screen.findViewById(R.id.button2).performClick();
    Intent intent = shadowOf(screen).getNextStartedActivity();
    assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
    // The flags are masked so only FLAG_ACTIVITY_NEW_TASK is compared, and other flags may also be
    // set.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    assertTrue(screen.isFinishing());
  }

  @Test
  public void moreAppsShowsOffers() {
    screen.findViewById(R.id.button3).performClick();
    // The third button starts nothing checked here. It must only log an offers request tagged with
    // this activity's name.
    assertTrue(logged("e_2", "offers for AppRedirection"));
  }
}
