/*
 * Boots the launcher, the settings screen and the live wallpaper one after another in a single
 * Robolectric test, and prints what each shows instead of asserting. Settings is closed with back
 * before the wallpaper starts. One frame follows, then a tap at the surface centre, and the range
 * of water heights is printed. Last, the ad and offer requests found in ShadowLog are listed.
 */
package com.valnevo.note8;

import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its host: the launcher screen, the settings screen and the live
 * wallpaper, as Android would, and prints what each shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() throws Exception {
    AppRedirection launcher = Robolectric.setupActivity(AppRedirection.class);
    System.out.println("== AppRedirection\n" + text(launcher, R.id.simpletext));
    // Prints the three button captions in brackets under the greeting.
    for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3})
      System.out.println("[" + text(launcher, id) + "]");

    Settings settings = Robolectric.setupActivity(Settings.class);
    System.out.println("== Settings");
    PreferenceScreen screen = settings.getPreferenceScreen();
    // Lists each top-level preference's title and key, in screen order.
    for (int i = 0; i < screen.getPreferenceCount(); i++)
      System.out.println("- " + screen.getPreference(i).getTitle() + " (" + screen.getPreference(i).getKey() + ")");
    settings.onBackPressed();

    WallpaperHost host = new WallpaperHost(720, 1280);
    // A first frame of 1/30 s is drawn before the surface size, region count and button layout are
    // read.
    host.gpu.frame(1 / 30f);
    ButtonSprite button = Hud.getInstance().shortcutButton;
    System.out.println("== LiveWallpaper\nsurface " + Gdx.graphics.getWidth() + " x " + Gdx.graphics.getHeight()
        + ", regions loaded " + LiveWallpaper.entities.size
        + "\nshortcut button at " + button.getX() + ", " + button.getY() + " size " + button.getWidth() + " x " + button.getHeight());
    // A down and an up at the centre of the 720 x 1280 surface, each delivered by its own frame.
    host.touch(MotionEvent.ACTION_DOWN, 360, 640);
    host.touch(MotionEvent.ACTION_UP, 360, 640);
    // min and max start at 0, so the printed range always includes 0, even if every height has the
    // same sign.
    float min = 0, max = 0;
    for (float[] row : host.water().previous)
      for (float height : row) {
        min = Math.min(min, height);
        max = Math.max(max, height);
      }
    System.out.println("water height after a touch at 360, 640: " + min + " .. " + max);

    System.out.println("== stand-in ad SDKs were asked:");
    // The log is shared by the whole run, so it is filtered to the two tags the other tests use
    // for ad and offer requests.
    for (ShadowLog.LogItem item : ShadowLog.getLogs())
      if (item.tag.equals("e_2") || item.tag.equals("AdView"))
        System.out.println(item.tag + ": " + item.msg);
  }

  private static CharSequence text(android.app.Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText();
  }
}
